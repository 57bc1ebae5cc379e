/*
 * Receives a loaded bitmap, or null when loading or decoding failed.
 */
package com.fennevik.android.bdroid.image;

import android.graphics.Bitmap;

public interface BitmapCallback {

	public void onBitmapLoaded(Bitmap bitmap);
	
}
