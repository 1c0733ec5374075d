/*
 * Opens the column screen by inflating its layout and setting a ColumnController as its
 * baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class ColumnActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_act);
		baseController = new ColumnController(this);
	}

}
