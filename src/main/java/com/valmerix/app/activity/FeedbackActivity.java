/*
 * Opens the feedback screen by setting its layout and handing the view to a FeedbackController
 * held in baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/** 反馈 - Activity */
public class FeedbackActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_settings_feedback_act);
		baseController = new FeedbackController(this);
	}

}
