/*
 * Passes a loaded bitmap and its task's URL to the task's view, then clears the task's future,
 * which makes cancel a no-op.
 */
package com.fennevik.android.bdroid.widget;

import android.graphics.Bitmap;

/*package*/ class TaskBitmapCallback implements com.fennevik.android.bdroid.image.BitmapCallback{
	final ImageLoadTask task;
	TaskBitmapCallback(ImageLoadTask task){
		this.task = task;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		this.task.view.onBitmapLoaded(bitmap, this.task.url);
		this.task.future=null;
	}
}
