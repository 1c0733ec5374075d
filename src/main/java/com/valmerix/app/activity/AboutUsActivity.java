/*
 * Shows the about screen by inflating its layout and attaching an AboutUsController, which sets
 * the title and version text.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_settings_about_act);
		baseController = new AboutUsController(this);
	}
	
}
