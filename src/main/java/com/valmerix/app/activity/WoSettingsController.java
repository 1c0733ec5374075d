/*
 * Settings screen logic: sets the back label and title, and each row click opens its screen
 * through startDataActivity. Rows reach onViewClick through the layout's onClick wiring, so
 * initEventListener has nothing to attach.
 */
package com.valmerix.app.activity;

import android.view.View;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

/**
 * 设置 Controller: each row opens its settings screen.
 */
public class WoSettingsController extends AppController {

	public WoSettingsController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		leftBack.setText(currAct.getString(R.string.wo));
		tvTitle.setText("设置");
	}

	@Override
	protected void initEventListener() {
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		// Unmatched ids, such as the back button handled by the parent, fall through without
		// effect here.
		switch (v.getId()) {
		case R.id.rl_settings_binding:
			currAct.startDataActivity(SettingsBindlingActivity.class);
			break;
		case R.id.rl_settings_feedback:
			currAct.startDataActivity(FeedbackActivity.class);
			break;
		case R.id.rl_settings_about:
			currAct.startDataActivity(AboutUsActivity.class);
			break;
		default:
			break;
		}
	}
}
