package com.fennevik.android.bdroid.image;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fennevik.android.bdroid.BDroidApplication;

import java.util.regex.Pattern;

/**
 * Small helpers on strings and on the application context.
 */
public class StringUtils {

	public static boolean isNotEmpty(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static boolean areEqual(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * Four numbers from 0 to 255 joined by dots.
	 */
	public static boolean isValidIp(String value) {
		return value != null && value.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
	}

	/**
	 * Each occurrence of query in text, ignoring case, wrapped in HTML bold and colour markup; a
	 * null text (a NULL column) gives an empty one.
	 */
	public static String highlight(String text, String query) {
		if (!isNotEmpty(text) || !isNotEmpty(query)) {
			return text == null ? "" : text;
		}
		return text.replaceAll("(?i)(" + Pattern.quote(query) + ")", "<font color=\"#33B5E5\"><b>$1</b></font>");
	}

	/**
	 * The bedetheque page of an id, or "" without one.
	 */
	public static String buildBelUrl(String idBel, String name) {
		if (!isNotEmpty(idBel)) {
			return "";
		}
		return "http://www.bedetheque.com/" + name + "-" + idBel + ".html";
	}

	/**
	 * Pixels to scaled pixels, for TextView.setTextSize(float).
	 */
	public static float toScaledSize(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static boolean isTablet(Context context) {
		return isLargeScreen(context.getResources().getConfiguration());
	}

	public static boolean isLargeScreen() {
		return isLargeScreen(Resources.getSystem().getConfiguration());
	}

	private static boolean isLargeScreen(Configuration configuration) {
		return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * On a phone the list fragment shows the list mode; on a tablet the image grid does.
	 */
	public static boolean isListDisplay(Context context) {
		return !isTablet(context);
	}

	/**
	 * The bitmap cache that the application holds.
	 */
	public static BitmapCache getBitmapCache(Context context) {
		return ((BDroidApplication) context.getApplicationContext()).getCache();
	}

}
