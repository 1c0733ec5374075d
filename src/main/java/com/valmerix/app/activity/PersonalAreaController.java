/*
 * Forwards initView and clicks to the base class and adds nothing. Its click switch has only a
 * default case, so taps get just the base handling.
 */
package com.valmerix.app.activity;

import android.view.View;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;

import java.io.File;

public class PersonalAreaController extends AppController {

	private File file = null;

	public PersonalAreaController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();

	}

	@Override
	protected void initEventListener() {

	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

}
