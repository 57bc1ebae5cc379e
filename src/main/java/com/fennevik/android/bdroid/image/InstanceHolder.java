/*
 * Holds the single ExecutorHolder, created when this class first initialises.
 */
package com.fennevik.android.bdroid.image;

class InstanceHolder {
	
	static final ExecutorHolder INSTANCE= new ExecutorHolder();
	
}
