/*
 * Runs on the looper bound at construction, caching each successful bitmap under its URL before
 * handing it, or null, to the optional callback.
 */
package com.fennevik.android.bdroid.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	
	public static final int DELIVER = 0x100;
	
	private final String url;
	private final BitmapCallback callback;
	final ImageLoader loader;
	
	ResultHandler(ImageLoader loader, String url, BitmapCallback callback) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {
		case DELIVER:
			
			Bitmap result = null;
			// A null result skips the cache but still reaches the callback.
			if (message.obj != null) {
				result = (Bitmap) message.obj;
				ImageLoader.cache.putBitmap(url, result);
			}
			if (callback != null) {
				callback.onBitmapLoaded(result);
			}
			break;

		default:
			super.handleMessage(message);
			break;
		}
	}

}
