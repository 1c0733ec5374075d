/*
 * Opens the chat screen by inflating its layout and setting a ChatController as its
 * baseController.
 */
package com.valmerix.app.activity;

import android.os.Bundle;

import com.peldezo.common.base.BaseActivity;
import com.valmerix.app.R;

public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_act);
		baseController = new ChatController(this);
	}

}
