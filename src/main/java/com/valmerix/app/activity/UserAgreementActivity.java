/*
 * Shows the user agreement layout and hands it to a UserAgreementController, which loads the
 * agreement page.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class UserAgreementActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement_act);
		baseController = new UserAgreementController(this);
	}
}
