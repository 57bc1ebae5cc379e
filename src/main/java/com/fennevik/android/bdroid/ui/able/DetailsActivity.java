package com.fennevik.android.bdroid.ui.able;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.adapter.TabPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * Detail screen: one tab a fragment, from createTabs(), in a pager under a tab indicator.
 */
public abstract class DetailsActivity extends BaseActivity {
	/** When true, the tab labels no longer take the counts that the fragments report. */
	protected boolean initialized = false;
	protected TabPagerAdapter pagerAdapter;
	protected TabPageIndicator tabs;

	public abstract ArrayList createTabs();

	@Override
	public int getLayoutId() {
		return R.layout.pager_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(this);
		pagerAdapter.setTabs(createTabs(), true);
		pager.setAdapter(pagerAdapter);
		tabs = (TabPageIndicator) findViewById(R.id.titles);
		tabs.setViewPager(pager);
	}

	/** The Détails fragment sends its title with 0 and its subtitle with 1. */
	@Override
	public void onItemValueChanged(String text, int value, Object source) {
		super.onItemValueChanged(text, value, source);
		if (value == 1) {
			getSupportActionBar().setSubtitle(text);
		} else {
			getSupportActionBar().setTitle(text);
		}
	}
}
