package com.fennevik.android.bdroid.ui.able;

/**
 * Told of the letter picked in the alphabet; "#" stands for the first section.
 */
public interface OnAlphabetSelectListener {

	void onAlphabetSelected(String letter);
}
