/*
 * Hosts the phone-binding screen by inflating its layout and attaching a BindingPhoneController,
 * which handles code requests and the countdown.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class BindingPhoneActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_binding_phone_act);
		baseController = new BindingPhoneController(this);
	}

}
