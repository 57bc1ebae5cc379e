package com.fennevik.android.bdroid.image;

import android.content.Context;

import com.fennevik.android.bdroid.BDroidApplication;

/**
 * Small helpers on strings and on the application context.
 */
public class StringUtils {

	public static boolean isNotEmpty(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static boolean isEmpty(String value) {
		return !isNotEmpty(value);
	}

	/**
	 * The bitmap cache that the application holds.
	 */
	public static BitmapCache getBitmapCache(Context context) {
		return ((BDroidApplication) context.getApplicationContext()).getCache();
	}

}
