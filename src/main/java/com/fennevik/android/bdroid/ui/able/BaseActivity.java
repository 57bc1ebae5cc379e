/*
 * Base of the app's screens, built on a sliding menu. onCreate puts the menu frame and the
 * subclass layout into a SlidingMenu, adds SlideMenuFragment to the menu, then calls handleIntent.
 * onPostCreate runs after the subclass's own onCreate and loads the content through reloadData,
 * refreshCurrentFragment and showContentFragment, which instantiate resolveFragmentClass() into
 * content_frame. Subclasses steer the shell through these hooks and the menu and navigation
 * setters. performAction maps each action to a detail activity, and onItemValueChanged swaps the
 * loading dialog for the content.
 */
package com.fennevik.android.bdroid.ui.able;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.fragment.SlideMenuFragment;
import com.fennevik.android.bdroid.ui.AlbumDetailsActivity;
import com.fennevik.android.bdroid.ui.AuteurDetailsActivity;
import com.fennevik.android.bdroid.ui.GallerieActivity;
import com.fennevik.android.bdroid.ui.ParaBdDetailsActivity;
import com.fennevik.android.bdroid.ui.SerieDetailsActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Application shell: the slide menu beside the content, the action bar, the content fragment and
 * the actions that open the detail screens.
 */
public abstract class BaseActivity extends SherlockFragmentActivity implements IAction, OnItemValueListener {

	/**
	 * Created in onCreate and handed to displayModeHelper, so both work on the same AppPreferences
	 * object.
	 */
	protected AppPreferences settings;
	protected DisplayModeHelper displayModeHelper;
	/** Shown while the content loads. */
	protected ProgressDialog loader;
	protected Fragment contentFragment;
	protected boolean hasFragment = false;
	/** When false, a press on the home button does nothing. */
	protected boolean homeEnabled = true;
	/**
	 * Created and added to menu_frame in onCreate; setLoadingVisible uses it, so it is still null
	 * before then.
	 */
	public SlideMenuFragment navigationMenu;

	private SlidingMenu slidingMenu;
	/**
	 * Read through isNavigationEnabled in onCreate, where true hides the action bar title; a later
	 * change does not update the title.
	 */
	private boolean navigationEnabled = false;
	/**
	 * Up goes to the parent only when this is true and getParentActivityClass() is not null;
	 * otherwise home toggles the slide menu.
	 */
	private boolean upNavigation = false;
	/**
	 * Read in onCreateOptionsMenu: false hides the matching items, true leaves them as inflated.
	 */
	private boolean sortMenuEnabled = true;
	private boolean displayModeMenuEnabled = true;

	/** The content layout; it holds content_frame, or a pager. */
	public int getLayoutId() {
		return R.layout.content_layout;
	}

	/** The slide-menu item of this screen, or 0. */
	public int getSelectedMenuItemId() {
		return 0;
	}

	/** The class of the content fragment, or null when the screen builds its content itself. */
	protected Class resolveFragmentClass() {
		return null;
	}

	protected Bundle getFragmentArguments() {
		return null;
	}

	/**
	 * Called at the end of onCreate, once the slide menu and action bar are set up.
	 */
	protected void handleIntent(Intent intent) {
	}

	/** Where Up leads; null opens the slide menu instead. */
	protected Class getParentActivityClass() {
		return null;
	}

	protected Bundle getParentExtras() {
		return null;
	}

	public boolean isNavigationEnabled() {
		return navigationEnabled;
	}

	public void setNavigationEnabled(boolean enabled) {
		navigationEnabled = enabled;
	}

	public boolean isActionBarBottom() {
		return false;
	}

	public void setTitleVisible(boolean visible) {
		getSupportActionBar().setDisplayShowTitleEnabled(visible);
	}

	public void setSortMenuEnabled(boolean enabled) {
		sortMenuEnabled = enabled;
	}

	public void setDisplayModeMenuEnabled(boolean enabled) {
		displayModeMenuEnabled = enabled;
	}

	public void enableHomeAction(boolean enabled) {
		homeEnabled = enabled;
	}

	public void enableUpNavigation(boolean enabled) {
		upNavigation = enabled;
		getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
	}

	public void setContentVisible(boolean visible) {
		View content = findViewById(R.id.content_frame);
		if (content != null) {
			content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * While loading, the slide menu waits: its statistics would open a library not yet in place.
	 * Once loaded, it reads the libraries again.
	 */
	public void setLoadingVisible(boolean visible) {
		if (visible) {
			navigationMenu.setSkipInitialSelect(true);
			loader.show();
		} else {
			loader.hide();
			// Posted to this thread's queue, so RefreshRunnable runs after the current call has
			// returned.
			new Handler().post(new RefreshRunnable(this));
		}
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public Fragment getCurrentFragment() {
		return contentFragment;
	}

	/** Shows the fragment in content_frame; a screen without one is built again. */
	public void setContentFragment(Fragment fragment) {
		if (findViewById(R.id.content_frame) == null) {
			restartActivity();
			return;
		}
		contentFragment = fragment;
		hasFragment = true;
		// replace removes the fragment content_frame held before; commit runs later on the main
		// thread and throws if the state is already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/** Shows a new content fragment of resolveFragmentClass() with getFragmentArguments(). */
	public void showContentFragment() {
		Class fragmentClass = resolveFragmentClass();
		if (fragmentClass != null) {
			// Fragment.instantiate needs a public no-argument constructor; a null bundle leaves
			// the fragment without arguments.
			setContentFragment(Fragment.instantiate(this, fragmentClass.getName(), getFragmentArguments()));
		}
	}

	public void reloadData() {
		refreshCurrentFragment();
	}

	protected void refreshCurrentFragment() {
		showContentFragment();
	}

	public void restartActivity() {
		startActivity(getIntent());
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new AppPreferences(this);
		displayModeHelper = new DisplayModeHelper(settings);
		loader = new ProgressDialog(this);
		loader.setMessage("Chargement...");
		if (isActionBarBottom()) {
			getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		}

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(getLayoutInflater().inflate(R.layout.menu_frame, null));
		// The subclass layout becomes the SlidingMenu content, so after setContentView
		// findViewById reaches content_frame or the pager.
		slidingMenu.setContent(getLayoutInflater().inflate(getLayoutId(), null));
		setContentView(slidingMenu);
		navigationMenu = new SlideMenuFragment();
		// menu_frame exists only once setContentView has run, so the menu fragment is added after
		// it.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, navigationMenu).commit();

		getSupportActionBar().setHomeButtonEnabled(true);
		setTitleVisible(!isNavigationEnabled());
		handleIntent(getIntent());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// After the subclass's onCreate, whose arguments may need its own views.
		if (contentFragment == null && findViewById(R.id.content_frame) != null) {
			reloadData();
		}
	}

	@Override
	protected void onDestroy() {
		// dismiss, not hide, so a dialog still showing does not leak its window.
		loader.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items missing from the menu are skipped, and a true flag never makes a hidden item
		// visible again.
		hideItem(menu, R.id.menu_sort, sortMenuEnabled);
		hideItem(menu, R.id.menu_display_list, displayModeMenuEnabled);
		hideItem(menu, R.id.menu_display_grid, displayModeMenuEnabled);
		hideItem(menu, R.id.menu_display_mosaique, displayModeMenuEnabled);
		return super.onCreateOptionsMenu(menu);
	}

	private static void hideItem(Menu menu, int id, boolean enabled) {
		MenuItem item = menu.findItem(id);
		if (item != null && !enabled) {
			item.setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (upNavigation && getParentActivityClass() != null) {
				Intent intent = new Intent(this, getParentActivityClass());
				if (getParentExtras() != null) {
					intent.putExtras(getParentExtras());
				}
				// The screens above an existing parent instance are closed, so Up does not stack a
				// new copy on top of them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				slidingMenu.toggle();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void performAction(EnumAction action, Bundle args) {
		Intent intent;
		// ALBUM and ACHAT share AlbumDetailsActivity; any other action is read as a link, which
		// needs "url" in args.
		switch (action) {
		case ALBUM:
		case ACHAT:
			intent = new Intent(this, AlbumDetailsActivity.class);
			break;
		case SERIE:
			intent = new Intent(this, SerieDetailsActivity.class);
			break;
		case AUTEUR:
			intent = new Intent(this, AuteurDetailsActivity.class);
			break;
		case PARABD:
			intent = new Intent(this, ParaBdDetailsActivity.class);
			break;
		case IMAGES:
			intent = new Intent(this, GallerieActivity.class);
			break;
		default:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url")));
			// Cleared so the url bundle is not copied into the view intent as extras.
			args = null;
			break;
		}
		if (args != null) {
			// Detail screens get the caller's bundle as extras, such as the "_id" string the
			// expandable lists send.
			intent.putExtras(args);
		}
		startActivity(intent);
	}

	/** A fragment has its rows: the content replaces the loading view. */
	@Override
	public void onItemValueChanged(String text, int value, Object source) {
		setLoadingVisible(false);
		setContentVisible(true);
	}
}
