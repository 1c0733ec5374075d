/*
 * Builds a ShareSDK OnekeyShare sheet with the app's share title, a fixed text and URL, and shows
 * it on the stored context, with single sign-on turned off during authorization.
 */
package com.valmerix.app.view;

import android.content.Context;

import com.valmerix.app.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Opens the share sheet for a drama being read.
 */
public class ShareDramaView {

	private Context context;

	public ShareDramaView(Context context) {
		this.context = context;
	}

	public void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(context.getString(R.string.share));
		oks.setText("洛阳亲友如相问，就说我在语C圈。");
		oks.setUrl("http://app.example");
		oks.show(context);
	}
}
