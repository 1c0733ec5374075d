// Stand-in for ShareSDK's Platform (third-party sign-in is not rebuilt here): no platform client
// exists, so every authorisation ends in the listener's onError.
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private PlatformActionListener listener;
	private final PlatformDb db = new PlatformDb();

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	/** Reports onError(this, ACTION_USER_INFOR, ...) on a background thread. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, ACTION_USER_INFOR, new Throwable("未安装" + getName() + "客户端，无法授权"));
			}
		}, "ShareSDK").start();
	}

	/** The authorised user's data; empty, as no authorisation can succeed here. */
	public PlatformDb getDb() {
		return db;
	}
}
