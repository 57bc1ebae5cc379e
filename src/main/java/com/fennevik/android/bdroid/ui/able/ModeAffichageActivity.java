/*
 * Abstract activity that picks a list, grid or mosaic fragment from a saved display mode and
 * drives it from the options menu. resolveFragmentClass reads the mode saved for getDisplayMode(),
 * and showContentFragment instantiates that class with autoLoad set. Display menu choices save a
 * new mode and rebuild the fragment. The menu also fills a sort submenu from getSortOptions(),
 * hides grid on non-tablets and search when it is disabled, and opens an AlphabetPicker whose
 * picks are passed on to the content fragment.
 */
package com.fennevik.android.bdroid.ui.able;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.list.AlphabetPicker;

import java.util.ArrayList;

public abstract class ModeAffichageActivity extends BaseActivity implements
		OnAlphabetSelectListener {
	protected MenuItem sortMenuItem;
	private AlphabetPicker alphabetPicker;

	@Override
	protected Class resolveFragmentClass() {
		Class newClass = getListFragmentClass();
		// saved mode: 0 list, 1 grid, 2 mosaic
		int mode = displayModeHelper.getSavedMode(getDisplayMode());

		// Grid needs both mode 1 and a tablet, so mode 1 on a phone falls back to the list class;
		// any mode other than 1 or 2 gives the list class.
		if (mode == 1 && StringUtils.isTablet(this)) {
			newClass = getGridFragmentClass();
		} else if (mode == 2) {
			newClass = getMosaicFragmentClass();
		}
		return newClass;
	}

	public abstract Class getGridFragmentClass();

	public abstract Class getListFragmentClass();

	public abstract Class getMosaicFragmentClass();

	/**
	 * Identifies this screen when saving and reading its display mode.
	 */
	public abstract int getDisplayMode();

	/**
	 * Get the sorting options available
	 */
	public abstract ArrayList getSortOptions();

	/**
	 * Whether the current sort order is ascending
	 */
	public abstract boolean isSortAscending();

	public abstract String getSearchName();

	public void showContentFragment() {
		Bundle args = getFragmentArguments();
		// Nothing is shown when the activity has no fragment arguments.
		if (args != null) {
			// load data as soon as the fragment is created
			args.putBoolean("autoLoad", true);
			setContentFragment(Fragment.instantiate(this,
					resolveFragmentClass().getName(), args));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is both the context and the listener, so picks arrive in
		// onAlphabetSelected.
		alphabetPicker = new AlphabetPicker(this, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_bd, menu);
		sortMenuItem = menu.findItem(R.id.menu_sort);
		// Runs before the null check below, so menu_bd must contain menu_sort.
		updateSortIcon(false);

		if (sortMenuItem != null && sortMenuItem.getSubMenu() != null) {
			SubMenu sub = sortMenuItem.getSubMenu();
			ArrayList sortOptions = getSortOptions();

			if (!sortOptions.isEmpty()) {
				for (int i = 0; i < sortOptions.size(); i++) {
					// Each option becomes an item in group 1, with its kind as the item id, its
					// list index as the order and its text as the title.
					sub.add(1, ((ValueObject) sortOptions.get(i)).getKind(), i,
							((ValueObject) sortOptions.get(i)).toString());
				}
			} else {
				sortMenuItem.setVisible(false);
			}
		}

		// Grid mode is only available on tablets
		if (!StringUtils.isTablet(this)) {
			MenuItem mi = menu.findItem(R.id.menu_display_grid);
			if (mi != null) {
				mi.setVisible(false);
			}
		}
		if (!isSearchEnabled()) {
			MenuItem mi = menu.findItem(R.id.menu_search);
			if (mi != null) {
				mi.setVisible(false);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// When home is disabled, a home press is consumed with no action and true is returned.
		if (homeEnabled || item.getItemId() != android.R.id.home) {
			switch (item.getItemId()) {
			case R.id.menu_display_list:
				displayModeHelper.setSavedMode(getDisplayMode(), 0);
				showContentFragment();
				break;
			case R.id.menu_display_grid:
				// On a phone the grid choice saves nothing, so the fragment is rebuilt in the
				// previous mode.
				if(StringUtils.isTablet(this)){
					displayModeHelper.setSavedMode(getDisplayMode(), 1);
				}
				showContentFragment();
				break;
			case R.id.menu_display_mosaique:
				displayModeHelper.setSavedMode(getDisplayMode(), 2);
				showContentFragment();
				break;
			case R.id.menu_search:
				onSearchRequested();
				break;
			case R.id.menu_alphabet:
				alphabetPicker.show(findViewById(R.id.wrapper));
				break;
			default:
				result = super.onOptionsItemSelected(item);
			}
		}
		return result;
	}

	@Override
	public boolean onSearchRequested() {
		Bundle appData = new Bundle();
		appData.putInt("type", getSelectedMenuItemId());
		appData.putString("name", getSearchName());
		// appData carries the selected menu item id and the search name; the search starts with no
		// initial query and is not global.
		startSearch(null, false, appData, false);
		return true;
	}

	@Override
	public void onAlphabetSelected(String character) {
		// Content fragments that do not implement OnAlphabetSelectListener ignore the pick.
		if (contentFragment instanceof OnAlphabetSelectListener) {
			((OnAlphabetSelectListener) contentFragment)
					.onAlphabetSelected(character);
		}
	}

	protected void updateSortIcon(boolean refresh) {
		if (isSortAscending()) {
			sortMenuItem.setIcon(R.drawable.ic_action_sort);
		} else {
			sortMenuItem.setIcon(R.drawable.ic_action_sort_desc);
		}
		// With refresh set, the data is also reloaded so the new order takes effect;
		// onCreateOptionsMenu passes false.
		if (refresh) {
			reloadData();
		}
	}

	/** After a library change: the list is read again, from the new library. */
	public void reloadContent() {
		reloadData();
	}

	public boolean isSearchEnabled() {
		return true;
	}

	protected void refreshSortOrder() {
		updateSortIcon(true);
	}
}
