// Stand-in for ShareSDK (third-party sign-in and sharing are not rebuilt here).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	/** Nothing to set up: no platform client exists here. */
	public static void initSDK(Context context) {
	}

	/** The platform of that name (one instance each), or null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		if (!platforms.containsKey(name)) {
			Platform p = QQ.NAME.equals(name) ? new QQ() : SinaWeibo.NAME.equals(name) ? new SinaWeibo()
					: Wechat.NAME.equals(name) ? new Wechat() : null;
			if (p == null) {
				return null;
			}
			platforms.put(name, p);
		}
		return platforms.get(name);
	}
}
