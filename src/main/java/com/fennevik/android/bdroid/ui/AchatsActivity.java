/*
 * Lists albums to buy in a two-tab pager: the first tab holds albums still to buy, the second the
 * latest purchases, capped by a preference limit. Each tab carries its own argument bundle (query,
 * loader id, sort order), which the base display-mode activity reads through getFragmentArguments.
 * Sort menu picks are stored in the preferences and pushed back to the visible fragment. Fragments
 * report result counts through onItemValueChanged, and those counts feed the first tab's label and
 * the action bar subtitle. The selected tab is kept both in the saved instance state and in the
 * preferences.
 */
package com.fennevik.android.bdroid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.CoverGridFragment;
import com.fennevik.android.bdroid.fragment.PurchaseListFragment;
import com.fennevik.android.bdroid.fragment.PurchasedAlbumGridFragment;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.able.ModeAffichageActivity;
import com.fennevik.android.bdroid.ui.able.OnAlphabetSelectListener;
import com.fennevik.android.bdroid.ui.able.StateRestorable;
import com.fennevik.android.bdroid.ui.adapter.DetailsTab;
import com.fennevik.android.bdroid.ui.adapter.TabPagerAdapter;
import com.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class AchatsActivity extends ModeAffichageActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Filled once in onCreate; positions 0 to 4 match the column numbers that
	 * onOptionsItemSelected passes to setOrderAchat.
	 */
	private final ArrayList sortOptions = new ArrayList();
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Last result count reported for each tab: index 0 is the to-buy tab and 1 is the recent
	 * purchases tab. Each entry stays 0 until that tab's fragment reports.
	 */
	private final int[] resultCounts = new int[2];

	/**
	 * Needs viewPager to be set already, so onCreate calls this right after findViewById.
	 */
	private void setupPager() {
		this.pagerAdapter = new TabPagerAdapter(this);
		this.pagerAdapter.setTabs(buildTabs(), true);
		this.viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Both tabs share the same query and differ in the where value, loader id, label and analytics
	 * tag. The sort order is taken from the stored column and direction when the tabs are built,
	 * and refreshCurrentFragment rewrites it later.
	 */
	private ArrayList buildTabs() {
		final ArrayList tabs = new ArrayList();

		final Bundle toBuy = new Bundle();
		toBuy.putString("query", "EnCours = ? ");
		toBuy.putInt("where", 1);
		toBuy.putString("name", "A Acheter");
		toBuy.putString("analyticstag",
				"/AlbumsAchats");
		// Loader id 7 is how onItemValueChanged tells this tab's fragment from the second tab's.
		toBuy.putInt("loaderid", 7);
		toBuy.putInt("emptyid",
				R.string.no_records);
		toBuy.putBoolean("autoLoad", true);
		toBuy.putString(
				"sortorder",
				AlbumTable
						.getSortOrder(this.settings.getOrderAchat(), this
								.isSortAscending() ? "ASC" : "DESC"));

		final DetailsTab  toBuyTab = new DetailsTab(
				 "A Acheter",
				resolveFragmentClass(), toBuy);
		tabs.add(toBuyTab);

		final Bundle lastPurchases = new Bundle();
		lastPurchases.putString("query", "EnCours = ? ");
		lastPurchases.putInt("where", 2);
		// The label includes the preference limit, so a limit of 20 gives "20 Derniers achats".
		// The same text is rebuilt for the title in onCreate, onPageSelected and
		// onItemValueChanged.
		lastPurchases.putString("name", settings.getLastPurchaseFilterLimit() + " Derniers achats");
		lastPurchases.putString("analyticstag",
				"/AlbumsDernierAchats");
		lastPurchases.putInt("loaderid", 8);
		lastPurchases.putInt("emptyid",
				R.string.no_records);
		lastPurchases.putBoolean("autoLoad", true);
		lastPurchases.putString(
				"sortorder",
				AlbumTable
						.getSortOrder(this.settings.getOrderAchat(), this
								.isSortAscending() ? "ASC" : "DESC"));

		final DetailsTab  lastPurchasesTab = new DetailsTab(
				settings.getLastPurchaseFilterLimit() + " Derniers achats",
				 resolveFragmentClass(), lastPurchases);
		tabs.add(lastPurchasesTab);
		return tabs;
	}

	@Override
	public Class getGridFragmentClass() {
		return PurchasedAlbumGridFragment.class;
	}

	@Override
	public Class getListFragmentClass() {
		// When list display is off, the list slot falls back to the grid fragment.
		return StringUtils.isListDisplay(this) ? PurchaseListFragment.class
				: PurchasedAlbumGridFragment.class;
	}

	@Override
	public int getDisplayMode() {
		return R.string.mode_affichage_achat_key;
	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	@Override
	public int getSelectedMenuItemId() {
		return R.id.sm_achats;
	}

	@Override
	public boolean isSortAscending() {
		return settings.getBooleanPreferenceDefaultTrue(R.string.order_achat_asc_key);
	}

	@Override public ArrayList getSortOptions() {
		return sortOptions;
	}

	@Override
	public Class getMosaicFragmentClass() {
		return CoverGridFragment.class;
	}

	@Override
	protected Bundle getFragmentArguments() {
		// Arguments always come from the tab currently shown in the pager.
		return pagerAdapter.getTab(viewPager.getCurrentItem()).getBundle();
	}

	@Override
	protected void refreshCurrentFragment() {
		// Only fragments implementing StateRestorable are refreshed: the tab's sort order is
		// rewritten from the current preferences and the bundle is handed to restoreState.
		Fragment fragment = pagerAdapter.getItem(
				viewPager.getCurrentItem());
		if (fragment != null
				&& StateRestorable.class.isAssignableFrom(fragment.getClass())) {
			Bundle args = this.pagerAdapter.getTab(viewPager.getCurrentItem()).getBundle();
			args.putString("sortorder",
					AlbumTable.getSortOrder(
							settings.getOrderAchat(),
							isSortAscending() ? "ASC" : "DESC"));
			((StateRestorable) fragment).restoreState(args);
		}
	}

	@Override
	public String getSearchName() {
		return "";
	}
	
	@Override
	public Fragment getCurrentFragment() {
		return pagerAdapter.getItem(viewPager.getCurrentItem());
	}

	@Override
	public void restartActivity() {
		// Restarts with the same intent, so the data Uri set in onCreate is kept, and swaps the
		// default transition for a fade.
		startActivity(getIntent());
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();

		// Without a data Uri, the intent defaults to the album content Uri.
		if (intent.getData() == null) {
			intent.setData(AlbumTable.CONTENT_URI);
		}

		int index = 0;
		// A saved index from recreation wins over the tab stored in the preferences.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index", 0);
		} else {
			index = settings.getOngletAchatSelected();
		}

		setSortMenuEnabled(true);
		setDisplayModeMenuEnabled(true);
		// In this class the title otherwise changes only when a page is selected or a count
		// arrives, so it is set here for the starting tab.
		getSupportActionBar().setTitle(index == 0 ? "A Acheter" : settings.getLastPurchaseFilterLimit() + " Derniers achats");

		sortOptions.add(new ValueObject(R.id.menu_album_serie_titre,
				getString(R.string.menu_title_serie)));
		sortOptions.add(new ValueObject(R.id.menu_album_titre,
				getString(R.string.menu_title)));
		sortOptions.add(new ValueObject(R.id.menu_album_editeur,
				getString(R.string.menu_editeur)));
		sortOptions.add(new ValueObject(R.id.menu_album_collection,
				getString(R.string.menu_collection)));
		sortOptions.add(new ValueObject(R.id.menu_album_dl,
				getString(R.string.menu_depotl)));

		// The pager must be found and given its adapter before the indicator is bound to it, and
		// the listener is registered before the starting tab is selected.
		viewPager = (ViewPager) findViewById(R.id.pager);
		setupPager();

		tabIndicator = (TabPageIndicator) findViewById(R.id.titles);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(this);
		viewPager.setCurrentItem(index);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// selecting the current sort column again toggles the direction
		switch (item.getItemId()) {
			// Example: when sorted by title (column 1) ascending, picking title again stores
			// column 1 descending, while picking publisher stores column 2 and keeps ascending.
			// Each case then calls refreshSortOrder.
			case R.id.menu_album_serie_titre:
				if (settings.getOrderAchat() == 0) {
					settings.setOrderAchat(0, !isSortAscending());
				} else {
					settings.setOrderAchat(0, isSortAscending());
				}
				refreshSortOrder();
				return true;
			case R.id.menu_album_titre:
				if (settings.getOrderAchat() == 1) {
					settings.setOrderAchat(1, !isSortAscending());
				} else {
					settings.setOrderAchat(1, isSortAscending());
				}
				refreshSortOrder();
				return true;
			case R.id.menu_album_editeur:
				if (settings.getOrderAchat() == 2) {
					settings.setOrderAchat(2, !isSortAscending());
				} else {
					settings.setOrderAchat(2, isSortAscending());
				}
				refreshSortOrder();
				return true;
			case R.id.menu_album_collection:
				if (settings.getOrderAchat() == 3) {
					settings.setOrderAchat(3, !isSortAscending());
				} else {
					settings.setOrderAchat(3, isSortAscending());
				}
				refreshSortOrder();
				return true;
			case R.id.menu_album_dl:
				if (settings.getOrderAchat() == 4) {
					settings.setOrderAchat(4, !isSortAscending());
				} else {
					settings.setOrderAchat(4, isSortAscending());
				}
				refreshSortOrder();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
			case 0:
				// On the first tab the sliding menu answers drags from anywhere on the screen; on
				// the second tab, only from the margin.
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				break;
			default:
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				break;
		}

		// The sort item is shown only on the first tab; it is null until the options menu exists.
		if (sortMenuItem != null) {
			sortMenuItem.setVisible(position == 0);
		}
		// Stored so that a later fresh start opens on this tab.
		settings.setOngletAchatSelected(position);
		int selectedItem = viewPager.getCurrentItem();
		getSupportActionBar().setTitle(
				selectedItem == 0 ? "A Acheter" : settings.getLastPurchaseFilterLimit() + " Derniers achats");
		// resultCounts has one entry per tab, so the pager index selects the count directly.
		getSupportActionBar().setSubtitle(resultCounts[selectedItem] + " éléments trouvés");

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean isSearchEnabled() {
		return false;
	}

	@Override
	public void onAlphabetSelected(String letter) {
		Fragment fragment = pagerAdapter
				.getItem(viewPager.getCurrentItem());
		// The letter is forwarded only if the visible fragment listens for it.
		if (fragment instanceof OnAlphabetSelectListener) {
			((OnAlphabetSelectListener) fragment).onAlphabetSelected(letter);
		}
	}

	@Override
	public void onItemValueChanged(String query, int count, Object fragment) {
		int selectedItem = viewPager.getCurrentItem();
		if (fragment instanceof StateRestorable && selectedItem >= 0) {
			// A fragment whose getLoaderId() is 7 counts as the first tab; any other value counts
			// as the second.
			int tab = ((StateRestorable) fragment).getLoaderId() == 7 ? 0 : 1;
			// Counts for either tab are recorded here. The tab label changes only when the first
			// tab is both visible and the one reporting, while the title and subtitle always
			// follow the visible tab.
			resultCounts[tab] = count;
			if (selectedItem == 0 && tab == 0) {
				pagerAdapter.getTab(0).setDescription(count + " A Acheter");
				tabIndicator.notifyDataSetChanged();
			}
			getSupportActionBar().setTitle(selectedItem == 0 ? " A Acheter" :  settings.getLastPurchaseFilterLimit()  + " Derniers achats");
			getSupportActionBar().setSubtitle(resultCounts[selectedItem] + " éléments trouvés");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to reopen the same tab.
		outState.putInt("index", viewPager.getCurrentItem());
	}

	@Override
	public int getLayoutId() {
		return R.layout.pager_layout;
	}

}
