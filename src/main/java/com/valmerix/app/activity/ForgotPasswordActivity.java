/*
 * Opens the forgot-password screen by setting its layout and handing the view to a
 * ForgotPasswordController held in baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 忘记密码 Activity
 */
public class ForgotPasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_act);
		baseController = new ForgotPasswordController(this);
	}
}
