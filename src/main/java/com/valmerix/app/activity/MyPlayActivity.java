/*
 * Shows the wo_play_act layout and hands its screen logic to a MyPlayController built on this
 * activity.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class MyPlayActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wo_play_act);
		baseController = new MyPlayController(this);
	}
}
