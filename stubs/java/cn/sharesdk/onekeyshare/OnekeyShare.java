// Stand-in for ShareSDK's OnekeyShare (sharing is not rebuilt here): no share client exists, so
// show only logs that.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

	private String title;
	private String text;
	private String imagePath;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "没有安装分享客户端，无法分享：" + title + " / " + text + " / " + imagePath + " / " + url);
	}
}
