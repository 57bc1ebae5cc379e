package com.fennevik.android.bdroid.widget;

import android.content.Context;

import com.fennevik.android.bdroid.image.ImageLoader;

import java.util.concurrent.Future;

/**
 * One image request for a view: the URL of its local file and the remote URL it is copied from.
 */
class ImageLoadTask {
	final AsyncImageView view;
	final String url;
	Future future;
	private final String remoteUrl;

	public ImageLoadTask(AsyncImageView view,String url, String remoteUrl) {
		this.view = view;
		this.url = url;
		this.remoteUrl = remoteUrl;
	}

	public void cancel() {
		// Nothing to cancel before load or once the bitmap is delivered: future is null then.
		if (future != null && !isCancelled()) {
			// Passing false lets an already-running load finish rather than interrupting it. The
			// view is still told the load was cancelled.
			future.cancel(false);
			view.onLoadCancelled();
		}
	}

	public final boolean isCancelled() {
		return this.future.isCancelled();
	}

	public void load(Context ctx) {
		// Starts a request only when none is outstanding. The callback clears future once the
		// bitmap is delivered, allowing a later reload.
		if (future == null) {
			// the loader is shared by all image views and created lazily
			if(AsyncImageView.imageLoader==null){
				// Built with the context of the first task that loads and then shared by every
				// later task.
				AsyncImageView.imageLoader = new ImageLoader(ctx);
			}
			future = AsyncImageView.imageLoader.load(url, remoteUrl,new TaskBitmapCallback(this));
		}
	}
}
