package com.fennevik.android.bdroid.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.fennevik.android.bdroid.data.AppPreferences;

import java.util.concurrent.Future;

public class ImageLoader {
	
	static BitmapCache cache;
	static AppPreferences preferences;
	static BitmapFactory.Options options;
	
	private static final String TAG = ImageLoader.class.getSimpleName();
	
	public ImageLoader(Context context) {
		// These fields are static, so only the first constructor's context sets them and later
		// contexts are ignored.
		if (cache == null) {
			cache = StringUtils.getBitmapCache(context);
		}
		
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inDither = true;
			// Decodes at a quarter of each side, so 800x600 becomes 200x150.
			options.inSampleSize = 4;
			options.inScaled = true;
			options.inPurgeable = true;
			// Scales from 160 dpi to the screen density, so at 320 dpi 200x150 becomes 400x300.
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
			
		}
		if (preferences == null) {
			preferences = new AppPreferences(context);
		}
	}
	
	/**
	 * asynchronous load
	 * @param url of the image to decode, also the target when saving a copy
	 * @param remoteUrl source copied to url when image download is enabled
	 * @param callback to pass results
	 * @return future to cancel or wait for
	 */
	public Future load(String url, String remoteUrl, BitmapCallback callback) {
		// All loads share one pool; the future lets a caller cancel before decoding starts.
		return ExecutorHolder.getInstance().getExecutor().submit(new DownloadTask(this, url, remoteUrl, callback));
	}
	
}
