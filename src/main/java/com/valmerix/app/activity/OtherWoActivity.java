/*
 * Shows the other_wo_act layout and hands its screen logic to an OtherWoController created for
 * this activity.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class OtherWoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.other_wo_act);
		baseController = new OtherWoController(this);
	}
}
