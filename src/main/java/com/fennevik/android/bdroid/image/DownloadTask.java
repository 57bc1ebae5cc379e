/*
 * Loads one image on a pool thread: optionally copies a remote resource into the local file named
 * by url, decodes url with ImageLoader's shared options, then posts the bitmap, null on failure,
 * to a ResultHandler built at construction.
 */
package com.fennevik.android.bdroid.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.fennevik.android.bdroid.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

class DownloadTask implements Runnable {
	
	private final String url, remoteUrl;
	private final ResultHandler handler;
	final ImageLoader loader;
	
	public DownloadTask(ImageLoader loader, String url, String remoteUrl, BitmapCallback callback) {
		this.loader = loader;
		this.url = url;
		this.remoteUrl = remoteUrl;
		// Built here rather than in run, so it binds to the constructing thread's looper instead
		// of a pool thread.
		this.handler = new ResultHandler(loader, url, callback);
	}
	
	// copies the content of source into the file designated by target
	public void saveToFile(URL source, URL target) {
		InputStream in = null;
		FileOutputStream fos = null;
		URLConnection conn;
		try {
			File f = new File(target.toURI());
			conn = source.openConnection();
			in = new BufferedInputStream(conn.getInputStream());
			// Reads the whole body into memory, growing from 5000 bytes, before the file is
			// opened, so a failed download never truncates an existing file.
			ByteArrayBuffer bab = new ByteArrayBuffer(5000);
			int current = 0;
			while ( (current = in.read()) != -1 ) {
				bab.append((byte) current);
			}
			fos = new FileOutputStream(f);
			fos.write(bab.toByteArray());
			fos.flush();
		} catch (IOException | URISyntaxException e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Bitmap bitmap = null;
		try {
			if (TextUtils.isEmpty(url)) {
				throw new Exception("L'url ne doit pas être nulle.");
			}
			
			URL imgUrl = new URL(url);
			// Copy only when a source is given and the image download preference is on; otherwise
			// url is decoded as it stands.
			if (remoteUrl != null) {
				if (ImageLoader.preferences.getBooleanPreference(R.string.download_image_key, false)) {
					saveToFile(new URL(remoteUrl), imgUrl);
				}
			}

			InputStream stream = imgUrl.openStream();
			try {
				bitmap = BitmapFactory.decodeStream(stream, null, ImageLoader.options);
			} finally {
				stream.close();
			}
			
		} catch (Exception e) {
		}
		
		
		// Sent on every path, carrying a null bitmap after any exception, so the callback always
		// gets an answer.
		handler.sendMessage(Message.obtain(handler,ResultHandler.DELIVER, bitmap));
	}
	
	
}
