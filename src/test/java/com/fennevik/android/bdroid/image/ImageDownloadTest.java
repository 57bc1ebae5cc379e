/*
 * Serves an 8 by 8 blue PNG from an HttpServer on a free local port. The test turns the download
 * preference on and asks a new ImageLoader for a local file whose folder exists but whose file
 * does not, passing the server's URL as the remote address. It waits until the callback receives a
 * bitmap, then checks that the file was written and that the bitmap's pixel is blue. The loader's
 * static preferences and cache are cleared in setUp so this loader reads the preference set here.
 */
package com.fennevik.android.bdroid.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.SampleLibrary;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/**
 * With downloading on, a missing image is fetched from its remote address, here a server on this
 * machine, saved in the work directory and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Bitmap remote = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid colour lets the last assertion tell the served image apart from any other
        // bitmap.
        remote.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        remote.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which the test reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Couvertures/phare.jpg", exchange -> {
            // The exact length is sent before the body, as HttpServer requires for a fixed-length
            // response.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        // The loader keeps its settings in statics, made by the first loader of the process.
        ImageLoader.preferences = null;
        ImageLoader.cache = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aMissingImageIsDownloadedThenShown() {
        File work = SampleLibrary.newWorkDirectory(RuntimeEnvironment.getApplication());
        File local = new File(work, "Couvertures/phare.jpg");
        // Only the folder is made; the image file itself is absent, so the loader has to download
        // it.
        local.getParentFile().mkdirs();
        // commit writes synchronously, so the setting is stored before the loader is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.download_image_key), true).commit();
        AtomicReference<Bitmap> shown = new AtomicReference<>();
        new ImageLoader(RuntimeEnvironment.getApplication()).load(local.toURI().toString(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/Couvertures/phare.jpg", shown::set);
        // Loading finishes asynchronously, so the test waits until the callback has set a bitmap.
        SampleLibrary.settle(() -> shown.get() != null);
        assertTrue(local.length() > 0);
        assertEquals(Color.BLUE, shown.get().getPixel(0, 0));
    }
}
