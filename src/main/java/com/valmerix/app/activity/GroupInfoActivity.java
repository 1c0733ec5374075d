/*
 * Opens the group-info screen by setting its layout and handing the view to a GroupInfoController
 * held in baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 群资料 Activity
 */
public class GroupInfoActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_info_act);
		baseController = new GroupInfoController(this);
	}
	
}
