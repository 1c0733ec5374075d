/*
 * Settings screen: sets wo_settings_act first, then builds WoSettingsController to find views in
 * that layout.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 设置页面
 */
public class WoSettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_settings_act);
		baseController = new WoSettingsController(this);
	}
}
