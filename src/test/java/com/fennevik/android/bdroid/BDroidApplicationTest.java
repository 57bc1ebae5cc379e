/*
 * Checks that the application's low-memory callback empties its image cache. A bitmap stored
 * through StringUtils.getBitmapCache must be readable from getCache before onLowMemory and gone
 * after it.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.fennevik.android.bdroid.image.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BDroidApplicationTest {

    @Test
    public void lowMemoryEmptiesTheImageCache() {
        BDroidApplication application = (BDroidApplication) RuntimeEnvironment.getApplication();
        StringUtils.getBitmapCache(application).putBitmap("file:/cover.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // This proves the put reached the cache that getCache returns, so the later null can only
        // come from onLowMemory.
        assertNotNull(application.getCache().getBitmap("file:/cover.jpg"));
        application.onLowMemory();
        assertNull(application.getCache().getBitmap("file:/cover.jpg"));
    }
}
