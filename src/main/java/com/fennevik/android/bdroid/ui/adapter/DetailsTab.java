package com.fennevik.android.bdroid.ui.adapter;

import android.os.Bundle;

/**
 * A tab of a pager: its fragment class and arguments, and its label. The label is the description
 * once one is set ("3 albums"), the title before.
 */
public class DetailsTab {
	final String title;
	final Class fragmentClass;
	private final Bundle bundle;
	private String description;

	public DetailsTab(String title, Class fragmentClass, Bundle bundle) {
		this.title = title;
		this.fragmentClass = fragmentClass;
		this.bundle = bundle;
	}

	/** Before its count arrives, the tab shows the plural. */
	public DetailsTab(String singular, String plural, Class fragmentClass, Bundle bundle) {
		this(plural, fragmentClass, bundle);
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	String getLabel() {
		return description != null ? description : title;
	}
}
