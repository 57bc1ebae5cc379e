package com.fennevik.android.bdroid;

import android.app.Application;

import com.fennevik.android.bdroid.image.BitmapCache;

/**
 * Main application class. 
 */
public class BDroidApplication extends Application {
	
	/**
	 * Null until the first getCache() call; the cache is built with this application as its
	 * context.
	 */
	private BitmapCache cache;
	
	/**
	 * Obtient la référence au cache en créant l'instance si nécessaire.  
	 * @return le cache
	 */
	public BitmapCache getCache(){
		if(cache == null)
			cache = new BitmapCache(this);
		return cache;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Goes through getCache(), so a cache is created here if none existed yet, then cleared at
		// once.
		getCache().clear();
	}

}
