/*
 * Reads filter names from the provider into a static list on first use, then returns that same
 * list until clearCache empties it and the next getFilters call reloads it. Both methods lock on
 * the list, so a load and a clear never interleave.
 */
package com.fennevik.android.bdroid.data.table;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fennevik.android.bdroid.data.BDroidProvider;

import java.util.ArrayList;
import java.util.List;

public class FilterCache {

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/filtres");

	/**
	 * getFilters returns this instance itself, so callers holding it see later clears and reloads.
	 */
	private static final List cache = new ArrayList();

	/**
	 * Set only after a query finishes without throwing; a null context or a failure leaves it
	 * false, so the next call tries again.
	 */
	private static boolean loaded = false;

	/**
	 * Loads the distinct, non-blank filter names once and keeps them cached.
	 */
	public static List getFilters(Context context) {
		synchronized (cache) {
			if (!loaded) {
				// Drops any entries a failed earlier attempt left behind.
				cache.clear();
				if (context != null) {
					try {
						Cursor cursor = context.getContentResolver().query(CONTENT_URI,
								null, null, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								do {
									String filter = cursor.getString(cursor
											.getColumnIndex("NomFiltre"));
									// Skips null, blank and duplicate names and keeps the
									// first-seen cursor order.
									if(filter != null && filter.trim().length() > 0 && !cache.contains(filter)) {
										cache.add(filter);
									}
								} while (cursor.moveToNext());
							}
							cursor.close();
						}
						// A null cursor also counts as loaded, so the empty list stays cached
						// until clearCache.
						loaded = true;
					} catch (Throwable th) {
						// ignore the exception
					}
				}
			}
			return cache;
		}
	}

	public static void clearCache() {
		synchronized (cache) {
			cache.clear();
			loaded = false;
		}
	}
}
