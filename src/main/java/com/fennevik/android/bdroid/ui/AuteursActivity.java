/*
 * Lists authors through the shared display-mode activity, which can show a list, an image grid or
 * a photo mosaic. Each of these fragments loads with the same fixed argument bundle. Sorting is
 * always ascending and no sort choices are offered.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.AuthorImageFragment;
import com.fennevik.android.bdroid.fragment.AuthorListFragment;
import com.fennevik.android.bdroid.fragment.PhotoGridFragment;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.able.ModeAffichageActivity;

import java.util.ArrayList;

public class AuteursActivity extends ModeAffichageActivity {

	@Override
	public Class getGridFragmentClass() {
		return AuthorImageFragment.class;
	}

	@Override
	public Class getListFragmentClass() {
		// When list display is off, the list slot falls back to the image grid fragment.
		return StringUtils.isListDisplay(this) ? AuthorListFragment.class
				: AuthorImageFragment.class;
	}

	@Override
	public Class getMosaicFragmentClass() {
		return PhotoGridFragment.class;
	}

	@Override
	public int getDisplayMode() {
		return R.string.mode_affichage_auteur_key;
	}

	@Override
	public int getSelectedMenuItemId() {
		return R.id.sm_auteurs;
	}

	@Override
	public boolean isSortAscending() {
		return true;
	}

	@Override
	protected Bundle getFragmentArguments() {
		 // A new bundle is built on every call, with loader id 9 and the no-records text for an
		 // empty result.
		 final Bundle bundle = new Bundle();
		 bundle.putString("analyticstag", "/Auteurs");
		 bundle.putInt("loaderid", 9);
		 bundle.putInt("emptyid", R.string.no_records);
		 bundle.putBoolean("autoLoad", true);
		 return bundle;
	}

	@Override
	public ArrayList getSortOptions() {
		return new ArrayList(0);
	}

	@Override
	public String getSearchName() {
		// The module name is returned lower-cased in the default locale.
		return getString(R.string.module_name_auteurs).toLowerCase();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar bar = getSupportActionBar();
		// The sort menu is enabled even though getSortOptions returns an empty list.
		setSortMenuEnabled(true);
		setDisplayModeMenuEnabled(true);
		bar.setTitle(R.string.module_name_auteurs);
	}

}
