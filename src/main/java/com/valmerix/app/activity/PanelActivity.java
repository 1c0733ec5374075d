/*
 * Shows the panel_act layout and hands the screen's handling to a PanelController as its
 * baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class PanelActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panel_act);

		baseController = new PanelController(this);
	}
}
