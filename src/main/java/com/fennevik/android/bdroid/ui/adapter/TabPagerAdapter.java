/*
 * Feeds a ViewPager from a list of DetailsTab. Each tab's fragment is made from its class and
 * bundle the first time the pager asks for it, then kept in an array parallel to the tabs. setTabs
 * replaces the tabs and empties that array, so fragments are made again for the new list.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of DetailsTab. getItem gives each tab's live fragment, made once.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private final FragmentActivity activity;
	private ArrayList tabs = new ArrayList();
	/**
	 * Always the same length as tabs; a null slot means that tab's fragment has not been made yet.
	 */
	private Fragment[] fragments = new Fragment[0];

	public TabPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	public void setTabs(ArrayList tabs, boolean notify) {
		this.tabs = tabs;
		// The old fragments are dropped along with the old tabs.
		this.fragments = new Fragment[tabs.size()];
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public DetailsTab getTab(int position) {
		return (DetailsTab) tabs.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		// Only the first request for a position builds its fragment; later requests return the
		// same instance.
		if (fragments[position] == null) {
			DetailsTab tab = getTab(position);
			fragments[position] = Fragment.instantiate(activity, tab.fragmentClass.getName(), tab.getBundle());
		}
		return fragments[position];
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Shows the tab's description once one is set, otherwise its title.
		return getTab(position).getLabel();
	}
}
