package com.valmerix.app.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Message text as a Spannable for TextView.BufferType.SPANNABLE. The app has no smiley images,
 * so the text is kept as it is.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
