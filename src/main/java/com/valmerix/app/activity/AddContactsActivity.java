/*
 * Opens the add-contacts screen by inflating its layout and attaching an AddContactsController,
 * which binds the search box, list and panels.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

/**
 * 添加联系人acitivty
 * 
 */
public class AddContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_contacts_act);
		this.baseController = new AddContactsController(this);
	}

}
