/*
 * Uses the same drama_act layout as DramaActivity but hands its behavior to a DramaReadController
 * instead.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 剧阅读
 */
public class DramaReadActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drama_act);
		baseController = new DramaReadController(this);
	}
}
