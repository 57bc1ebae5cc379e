package com.fennevik.android.bdroid.ui.able;

/**
 * Told by a fragment of its result count or of a title, with the fragment as source.
 */
public interface OnItemValueListener {

	void onItemValueChanged(String text, int value, Object source);
}
