/*
 * Groups shared string constants, most of them key names. Each is a public static final literal,
 * so the compiler inlines its value into the code that reads it.
 */
package com.peldezo.model;

public class Const {
	public static final String CN_PHONE_CODE = "86";

	public static final String PREF_KEY_EMCHAT_NAME = "emchatName";
	public static final String PREF_KEY_EMCHAT_PASSWORD = "emchatPassword";

	public static final String PREF_KEY_USERID = "userId";
	public static final String PREF_KEY_USERIMG = "userHeadImg";
	public static final String PREF_KEY_USERNAME = "userName";
	public static final String PREF_KEY_USERSIGN = "userSign";
	public static final String PREF_KEY_USERGENDER = "userGender";
	public static final String PREF_KEY_USERMOBILE = "userMobile";
	public static final String PREF_KEY_YCNO = "ycNo";
	/**
	 * Unlike its neighbours, this holds a URL prefix rather than a key name.
	 */
	public static final String PREF_KEY_IMG_DOMAIN = "http://images.example/";
	public static final String PREF_KEY_UPLOAD_TOKEN="uploadToken";
	public static final String KEY_EMCHAT_EXPAND = "emchatExpand";
	public static final String PREF_KEY_ISUPDATEYC = "isUpdateYc";
	
	
}
