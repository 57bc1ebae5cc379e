/*
 * Caches decoded bitmaps by URL string through soft references the runtime may clear under memory
 * pressure; getBitmap returns null both for unknown URLs and for reclaimed entries.
 */
package com.fennevik.android.bdroid.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
	
	private final HashMap bitmaps = new HashMap<>();
	
	public BitmapCache(Context context) {
		
	}
	
	public Bitmap getBitmap(final String url) {
		SoftReference bitmapRef = (SoftReference) bitmaps.get(url);
		if (bitmapRef == null) return null;
		Bitmap bitmap = (Bitmap) bitmapRef.get(); 
		// Drop the stale entry once its bitmap has been reclaimed.
		if (bitmap == null) {
			bitmaps.remove(url);
		}
		return bitmap;
	}
	
	public void clear() {
		bitmaps.clear();
	}
	
	public void putBitmap(final String url, final Bitmap bitmap) {
		bitmaps.put(url, new SoftReference<>(bitmap));
	}

}
