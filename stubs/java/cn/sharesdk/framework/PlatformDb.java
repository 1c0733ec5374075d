// Stand-in for ShareSDK's PlatformDb (third-party sign-in is not rebuilt here).
package cn.sharesdk.framework;

/**
 * A platform's authorised user; always empty here.
 */
public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getUserName() {
		return "";
	}

	public String getUserGender() {
		return "";
	}

	public String getUserIcon() {
		return "";
	}
}
