/*
 * Holds no state or behaviour, and has only a public no-argument constructor.
 */
package com.fennevik.android.bdroid.fragment;

public class EmptyPlaceholder {

	public EmptyPlaceholder() {
	}

}
