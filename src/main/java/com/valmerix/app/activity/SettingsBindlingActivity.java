/*
 * Shows the account binding layout and hands its views and clicks to a SettingsBindingController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class SettingsBindlingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_settings_binding_act);
		baseController = new SettingsBindingController(this);
	}

}
