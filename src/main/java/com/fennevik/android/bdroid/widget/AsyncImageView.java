package com.fennevik.android.bdroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fennevik.android.bdroid.image.ImageLoader;
import com.fennevik.android.bdroid.image.StringUtils;

import java.io.File;

/**
 * An image decoded in the background from its file in the work directory, which a copy of the
 * remote image fills first when downloading is on. Loading waits while the view is paused.
 */
public class AsyncImageView extends ImageView {
	static ImageLoader imageLoader;

	private ImageLoadTask task;
	private String url;
	private boolean animate;
	private boolean paused;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param local the image file; null shows no image
	 * @param remoteUrl where the file is fetched from when it is missing and downloading is on
	 * @param animate fade the image in
	 */
	public void setImage(File local, String remoteUrl, boolean animate) {
		if (task != null) {
			task.cancel();
		}
		task = null;
		this.animate = animate;
		url = local != null ? local.toURI().toString() : null;
		setImageDrawable(null);
		if (url == null) {
			return;
		}
		Bitmap cached = StringUtils.getBitmapCache(getContext()).getBitmap(url);
		if (cached != null) {
			setImageBitmap(cached);
		} else {
			task = new ImageLoadTask(this, url, remoteUrl);
			if (!paused) {
				task.load(getContext());
			}
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused && task != null) {
			task.load(getContext());
		}
	}

	void onLoadCancelled() {
		task = null;
	}

	void onBitmapLoaded(Bitmap bitmap, String url) {
		if (url.equals(this.url)) {
			task = null;
			setImageBitmap(bitmap);
			if (animate && bitmap != null) {
				startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
			}
		}
	}
}
