/*
 * Opens the group-members screen by setting its layout and handing the view to a
 * GroupMembersController held in baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 群成员 Activity
 */
public class GroupMembersActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_members_act);
		baseController = new GroupMembersController(this);
	}
	
}
