/*
 * Sets the drama_number_act layout and delegates all screen behavior to a DramaNumberController
 * bound to this activity as host.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 剧字数详情
 */
public class DramaNumberActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drama_number_act);
		baseController = new DramaNumberController(this);
	}
}
