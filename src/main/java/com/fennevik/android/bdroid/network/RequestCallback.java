/*
 * Callbacks through which a request reports download size, progress, result or an error message.
 */
package com.fennevik.android.bdroid.network;

public interface RequestCallback {

	void onProgress(int progress, int contentLength);
	
	void onContentLength(long contentLength);
	
	void onComplete(Object object, Object originalRequest);

	void onError(String message);
	
}
