/*
 * Reports whether the running platform is at Honeycomb's API level or newer.
 */
package com.fennevik.android.bdroid.compat;

import android.os.Build;

/**
 * Platform version checks.
 */
public class VersionUtils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
