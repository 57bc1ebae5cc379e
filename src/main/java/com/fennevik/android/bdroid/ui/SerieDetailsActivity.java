/*
 * Shows series details as three tabs in a fixed order: details, albums and para-BD. The last two
 * receive the series "_id" from the launching extras so their lists load for that series.
 * onItemValueChanged addresses the tabs by positions 1 and 2, so reordering createTabs means
 * updating those indices too.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.AlbumListFragment;
import com.fennevik.android.bdroid.fragment.ParabdListFragment;
import com.fennevik.android.bdroid.fragment.SerieInfoFragment;
import com.fennevik.android.bdroid.ui.able.DetailsActivity;
import com.fennevik.android.bdroid.ui.adapter.DetailsTab;

import java.util.ArrayList;

public class SerieDetailsActivity extends DetailsActivity {

  @Override
  public int getSelectedMenuItemId() {
    return R.id.sm_series;
  }

  @Override
  public ArrayList createTabs() {
    final ArrayList result = new ArrayList();

    // detail
    result.add(new DetailsTab("Détails", SerieInfoFragment.class, getIntent().getExtras()));

    // Album

    Bundle albumBundle = new Bundle();
    // The launching extras must be present; a null from getExtras would throw here.
    albumBundle.putString("serieId", getIntent().getExtras().getString("_id"));
    albumBundle.putBoolean("withColor", true);
    // Loader ids 5 and 6 differ, keeping the album and para-BD lists on separate loaders.
    albumBundle.putInt("loaderid", 5);
    albumBundle.putString("analyticstag", "/AlbumFromSerie");
    albumBundle.putBoolean("autoLoad", true);
    result.add(new DetailsTab("album", "albums", AlbumListFragment.class, albumBundle));

    // Para-Bd

    Bundle parabdBundle = new Bundle();
    parabdBundle.putInt("loaderid", 6);
    parabdBundle.putString("serieId", getIntent().getExtras().getString("_id"));
    parabdBundle.putString("analyticstag", "/ParaBdFromSerie");
    parabdBundle.putBoolean("autoLoad", true);
    result.add(new DetailsTab("para-BD", ParabdListFragment.class, parabdBundle));

    return result;
  }

  @Override
  public void onItemValueChanged(String subTitle, int count, Object fragment) {
    // When initialized is set, tab subtitles are left alone, but the action bar below is still
    // updated.
    if (!initialized) {

      if (ParabdListFragment.class.isAssignableFrom(fragment.getClass())) {
        pagerAdapter.getTab(2).setDescription(count + " para-BD");
      } else if (AlbumListFragment.class.isAssignableFrom(fragment.getClass())) {
        // Plural only above one: 1 gives "1 album", 2 gives "2 albums", 0 gives "0 album".
        pagerAdapter.getTab(1).setDescription(count + " album" + (count > 1 ? "s" : ""));
      }
      tabs.notifyDataSetChanged();
    }

    // Update actionBar title
    if (SerieInfoFragment.class.isAssignableFrom(fragment.getClass())) {
      getSupportActionBar().setTitle(subTitle);
    } else if (AlbumListFragment.class.isAssignableFrom(fragment.getClass())) {
      getSupportActionBar().setSubtitle(count + " album" + (count > 1 ? "s" : ""));
    }
  }

}
