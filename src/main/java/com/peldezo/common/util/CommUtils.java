/*
 * Static helpers for the "config" preferences file, pixel sizes, MD5 text and date formatting.
 * initUitls fills the preferences handle and screen width, and every preference helper depends on
 * it.
 */
package com.peldezo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preferences, screen size, hashing and date helpers. initUitls must run once at start.
 */
public class CommUtils {

	public static int screenWidth;
	private static SharedPreferences preferences;

	public static void initUitls(Context context) {
		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 32 lower-case hex digits of the UTF-8 bytes' MD5.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			// Sign 1 keeps the number positive and %032x pads with zeros, so a digest starting
			// with 0x0a still yields all 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void savePreference(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background.
		preferences.edit().putString(key, value).apply();
	}

	public static void savePreference(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	/**
	 * The stored value as text, or "" when the key is missing.
	 */
	public static String getPreference(String key) {
		Object value = preferences.getAll().get(key);
		// Reading through getAll accepts any stored type, so an int saved as 5 comes back as "5".
		return value == null ? "" : value.toString();
	}

	public static int getPreferenceInt(String key) {
		return getPreferenceInt(key, 0);
	}

	public static int getPreferenceInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 10.3 dp at density 2.0 is 20.6 + 0.5 = 21.1,
		// cast to 21.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String formatDate(long millis, String pattern) {
		// Locale.CHINA only affects text fields such as month or weekday names; the device's
		// default time zone is used.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
