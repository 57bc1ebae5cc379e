/*
 * Shares one thread pool for image loads, reached through the InstanceHolder singleton and held
 * softly so getExecutor rebuilds it if it was reclaimed.
 */
package com.fennevik.android.bdroid.image;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
	
	private SoftReference executorRef = new SoftReference<>(createExecutor());
	
	ExecutorHolder() {
		
	}
	
	public static ExecutorHolder getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	private ExecutorService createExecutor() {
		// Sized to cores plus two, e.g. six threads on four cores.
		return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 2);
	}
	
	public ExecutorService getExecutor() {
		ExecutorService executor = (ExecutorService) executorRef.get();
		if (executor == null) {
			executor = createExecutor();
			executorRef = new SoftReference<>(executor);
		}
		return executor;
	}

}
