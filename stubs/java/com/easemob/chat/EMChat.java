// Stand-in for the easemob chat SDK's EMChat (the SDK is not available here).
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/** Nothing to set up: the chat server is the stub server at URLContainer.DOMAIN. */
	public void init(Context context) {
	}

	/** True after a successful EMChatManager.login. */
	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
