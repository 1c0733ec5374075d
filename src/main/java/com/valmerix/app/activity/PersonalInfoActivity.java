/*
 * Personal-info screen: sets wo_personal_info_act, then builds PersonalInfoController to find
 * views in that layout.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 个人信息页面
 */
public class PersonalInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_personal_info_act);
		baseController = new PersonalInfoController(this);
	}
}
