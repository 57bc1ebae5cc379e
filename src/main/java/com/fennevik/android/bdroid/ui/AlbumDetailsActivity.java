/*
 * Shows one album's details in a three-tab pager built by the details base activity: the album
 * info, its para-BD items and related albums. The two list tabs are keyed by the album's _id
 * extra. Counts reported by their fragments become tab labels while the activity is not yet
 * initialized, and reports from the info fragment set the action bar text.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.AlbumInfoFragment;
import com.fennevik.android.bdroid.fragment.AlbumListFragment;
import com.fennevik.android.bdroid.fragment.ParabdListFragment;
import com.fennevik.android.bdroid.ui.able.DetailsActivity;
import com.fennevik.android.bdroid.ui.adapter.DetailsTab;

import java.util.ArrayList;

public class AlbumDetailsActivity extends DetailsActivity  {

	@Override
	public void onItemValueChanged(String query, int count, Object fragment) {
		// Before initialization, each list fragment writes its count into its own tab label, at
		// positions 1 and 2 from createTabs. For example, 1 gives "1 album" and 3 gives "3
		// albums"; 0 also stays singular.
		if (!initialized){
			if (ParabdListFragment.class.isAssignableFrom(fragment.getClass())) {
				pagerAdapter.getTab(1).setDescription(count + " para-BD");
			} else if (AlbumListFragment.class.isAssignableFrom(fragment.getClass())) {
				pagerAdapter.getTab(2).setDescription(count + " album" + ((count > 1) ? "s" : ""));
			} 
			tabs.notifyDataSetChanged();
		} 
		if (AlbumInfoFragment.class.isAssignableFrom(fragment.getClass())) {
			// A count of 1 puts the query in the subtitle; any other count puts it in the title.
			if (count == 1) {
				getSupportActionBar().setSubtitle(query);
			} else {
				getSupportActionBar().setTitle(query);
			}
		} 
	}

	@Override
	public ArrayList createTabs() {
		final ArrayList tabs = new ArrayList();

		 DetailsTab detailsTab =  new DetailsTab(
				"Détails", AlbumInfoFragment.class, getIntent().getExtras());
		tabs.add(detailsTab);

		Bundle paraBdBundle = new Bundle();
		paraBdBundle.putInt("loaderid", 1);
		paraBdBundle.putString("albumId",
				getIntent().getExtras().getString("_id"));
		paraBdBundle.putString("analyticstag",
				"/ParaBdFromAlbum");
		paraBdBundle.putBoolean("autoLoad", true);
		DetailsTab paraBdTab = new DetailsTab(
				"para-BD", ParabdListFragment.class, paraBdBundle);
		tabs.add(paraBdTab);

		// RELATIVES  ALBUMS
		Bundle albumBundle = new Bundle();
		albumBundle.putInt("loaderid", 2);
		// The same _id is stored under both keys.
		albumBundle.putString("integraleId",
				getIntent().getExtras().getString("_id"));
		albumBundle.putString("album",
				getIntent().getExtras().getString("_id"));

		albumBundle.putString("analyticstag",
				"/AlbumFromIntegrale");
		albumBundle.putBoolean("autoLoad", true);
		DetailsTab albumTab = new DetailsTab(
				"album", AlbumListFragment.class, albumBundle);
		tabs.add(albumTab);

		return tabs;
	}

	@Override
	public int getSelectedMenuItemId() {
		return R.id.sm_albums;
	}
}
