/*
 * Shows one author's details in a three-tab pager: the author info, the author's albums and the
 * author's para-BD items, with both lists filtered by the _id extra. The tab order differs from
 * the album details screen, so here count labels go to tab 1 for albums and tab 2 for para-BD.
 * Reports from the info fragment set the title, and album counts set the subtitle.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.AlbumListFragment;
import com.fennevik.android.bdroid.fragment.AuthorInfoFragment;
import com.fennevik.android.bdroid.fragment.ParabdListFragment;
import com.fennevik.android.bdroid.ui.able.DetailsActivity;
import com.fennevik.android.bdroid.ui.adapter.DetailsTab;

import java.util.ArrayList;

public class AuteurDetailsActivity extends DetailsActivity {

	@Override
	public void onItemValueChanged(String query, int count, Object fragment) {
		if (!initialized) {
			if (ParabdListFragment.class.isAssignableFrom(fragment.getClass())) {
				pagerAdapter.getTab(2).setDescription(count + " para-BD");
			} else if (AlbumListFragment.class.isAssignableFrom(fragment.getClass())) {
				pagerAdapter.getTab(1).setDescription(count + " album" + ((count > 1) ? "s" : ""));
			}
			tabs.notifyDataSetChanged();
		}
		// Unlike the label updates above, the title and album-count subtitle are refreshed on
		// every report, whether or not the activity is initialized; 2 albums gives "2 albums".
		if (AuthorInfoFragment.class.isAssignableFrom(fragment.getClass())) {
			getSupportActionBar().setTitle(query);
		} else if (AlbumListFragment.class.isAssignableFrom(fragment.getClass())) {
			getSupportActionBar().setSubtitle(count + " album" + ((count > 1) ? "s" : ""));
		}
	}

	@Override
	public ArrayList createTabs() {
		final ArrayList tabs = new ArrayList();
		DetailsTab detailsTab = new DetailsTab("Détails",
				AuthorInfoFragment.class, getIntent().getExtras());
		tabs.add(detailsTab);

		Bundle albumBundle = new Bundle();
		albumBundle.putString("auteurId",
				getIntent().getExtras().getString("_id"));
		// Of the two lists, only the album list gets the withColor flag.
		albumBundle.putBoolean("withColor", true);
		albumBundle.putInt("loaderid", 3);
		albumBundle.putString("analyticstag",
				"/AlbumFromAuteur");
		albumBundle.putBoolean("autoLoad", true);
		// This tab uses the constructor that takes an extra "albums" string next to the label.
		DetailsTab albumTab = new DetailsTab("album", "albums",
				AlbumListFragment.class, albumBundle);
		tabs.add(albumTab);

		Bundle paraBdBundle = new Bundle();
		
		paraBdBundle.putInt("loaderid", 4);
		// Both lists read the same author id, so getIntent().getExtras() must not be null when the
		// tabs are created.
		paraBdBundle.putString("auteurId",
				getIntent().getExtras().getString("_id"));
		paraBdBundle.putString("analyticstag",
				"/ParaBdFromAuteur");
		paraBdBundle.putBoolean("autoLoad", true);
		DetailsTab paraBdTab = new DetailsTab("para-BD",
				ParabdListFragment.class, paraBdBundle);
		tabs.add(paraBdTab);

		return tabs;
	}

	@Override
	public int getSelectedMenuItemId() {
		return R.id.sm_auteurs;
	}
}
