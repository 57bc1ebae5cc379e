/*
 * Main album screen. onCreate shows a loading state and runs DatabaseLoadTask on the .db files in
 * the storage root, and reloadData reaches the superclass only after finishLoading marks the
 * screen initialized. setupNavigation fills the action-bar drop-down with four fixed filters plus
 * one entry per saved location. Picking an entry stores the filter in settings and reloads. Sort
 * menu items pick a column and flip the direction when the same column is chosen again.
 * getFragmentArguments turns the stored filter and sort into the Bundle for the album fragments.
 */
package com.fennevik.android.bdroid;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.FilterCache;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.fragment.AlbumGridFragment;
import com.fennevik.android.bdroid.fragment.AlbumExpandableFragment;
import com.fennevik.android.bdroid.fragment.AlbumCoverGridFragment;
import com.fennevik.android.bdroid.ui.adapter.DatabaseSpinnerAdapter;
import com.fennevik.android.bdroid.ui.able.ModeAffichageActivity;
import com.fennevik.android.bdroid.util.FileUtils;
import com.fennevik.android.bdroid.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main activity.
 *
 */
public class HomeActivity extends ModeAffichageActivity implements ActionBar.OnNavigationListener {

	/**
	 * Drop-down entries, rebuilt by each setupNavigation. Kinds -1, 0, 1 and 2 are the fixed
	 * filters, and kind 3 is used for every saved location.
	 */
	private final ArrayList navItems = new ArrayList();
	private final ArrayList sortOptions = new ArrayList();
	/**
	 * Stays false until finishLoading, so reloadData calls made before the databases are ready do
	 * nothing.
	 */
	private boolean initialized = false;
	private DatabaseSpinnerAdapter navAdapter;
	
	/**
	 * The entry last applied. getSelectedNavIndex sets it to the entry that matches the stored
	 * settings, so the callback fired when that selection is restored does not reload a second
	 * time.
	 */
	private ValueObject selectedNavItem = null;
	
	/**
	 * Called after initial DB loading is complete.
	 */
	final void finishLoading(){
		// loader may be null here, so it is hidden only when present.
		if(loader != null)
			loader.hide();
		initialized = true; 
		// initialized must already be true here, or this reload would be skipped.
		reloadData();
		setupNavigation();
	}

	private void setupNavigation(){
		selectedNavItem = null;
		final ActionBar actionBar = getSupportActionBar();
		setContentVisible(false);
		setLoadingVisible(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	
		//Default options
		navItems.clear();
		navItems.add(new ValueObject(-1, "Tout"));
		navItems.add(new ValueObject(0, "Collection"));
		navItems.add(new ValueObject(1, "A acheter"));
		navItems.add(new ValueObject(2, "D\u00e9dicac\u00e9"));
		
		//Other collection locations
		final List<String> locations = (List<String>) FilterCache.getFilters(this);
		// Each saved location becomes a kind-3 entry whose text is the location name, which
		// getSelectedNavIndex compares with the stored location.
		for(String location : locations)
			navItems.add(new ValueObject(3, location));
		
		navAdapter = new DatabaseSpinnerAdapter(this, navItems);
		actionBar.setListNavigationCallbacks(navAdapter, this);
		setupSortOptions();
		// Called after the adapter is set. If no entry matches the stored filter, index 0 ("Tout")
		// is selected.
		actionBar.setSelectedNavigationItem(getSelectedNavIndex());
	}

	private void setupSortOptions(){
		// Filled only once, because both setupNavigation and onCreateOptionsMenu call this.
		if(sortOptions.isEmpty()){
			sortOptions.add(new ValueObject(R.id.menu_album_serie_titre, getString(R.string.menu_title_serie)));//Sort by serie title
			sortOptions.add(new ValueObject(R.id.menu_album_titre, getString(R.string.menu_title)));//Sort by album title
			sortOptions.add(new ValueObject(R.id.menu_album_editeur, getString(R.string.menu_editeur)));//sort by editor name
			sortOptions.add(new ValueObject(R.id.menu_album_collection, getString(R.string.menu_collection))); //sort by collection name
			sortOptions.add(new ValueObject(R.id.menu_album_dl, getString(R.string.menu_depotl)));
		}
	}
	
	@Override
	public void onItemValueChanged(String search, int count, Object extra) {
		super.onItemValueChanged(search, count, extra);
		// Writes the result count into the selected entry's description. The bounds check covers
		// an index of -1 or one past the list.
		if(getSupportActionBar().getSelectedNavigationIndex() >= 0 && navItems.size() > getSupportActionBar().getSelectedNavigationIndex())
			((ValueObject)navItems.get(getSupportActionBar().getSelectedNavigationIndex())).setDescription(count + " éléments trouvés");
		if(navAdapter != null)
			navAdapter.notifyDataSetChanged();		
	}
	
	@Override
	public Class getGridFragmentClass() {
		return AlbumGridFragment.class;
	}
	
	/**
	 * Gets the index of the navigation dropdown item we want selected.
	 * @return the index
	 */
	public int getSelectedNavIndex(){
		int index = 0;
		// When the stored filter is not 3, the stored int is compared with each entry. For 3, the
		// stored location name is compared instead. The first match gives the index, and 0 is kept
		// if nothing matches.
		Object selected = settings.getIntPreferenceOrDefault(R.string.where_album_key, -1) != 3 ? 
				settings.getIntPreferenceOrDefault(R.string.where_album_key, -1) 
				: settings.getAlbumLocation();
		for(int j=0; j < navItems.size(); j++){
			if(((ValueObject)navItems.get(j)).equals(selected)){
				index = j;
				selectedNavItem = (ValueObject)navItems.get(j);
				break;
			}
		}
		return index;		
	}
	
	@Override
	public Class getListFragmentClass() {
		return AlbumExpandableFragment.class;
	}
	
	@Override
	public ArrayList getSortOptions() {
		return sortOptions;
	}

	@Override
	public Class getMosaicFragmentClass() {
		return AlbumCoverGridFragment.class;
	}
	
	@Override
	public int getDisplayMode() {
		return R.string.mode_affichage_album_key;
	}
	
	@Override
	public int getSelectedMenuItemId() {
		return R.id.sm_albums;
	}
	
	@Override
	public boolean isSortAscending() {
		return settings.getBooleanPreferenceDefaultTrue(R.string.order_album_asc_key);
	}
	
	@Override
	public boolean isActionBarBottom() {
		return settings.getBooleanPreference(R.string.display_album_action_bar_bottom_key, true);
	}
	
	@Override
	protected Bundle getFragmentArguments(){
		Bundle args = new Bundle();
		args.putInt("where", settings.getIntPreferenceOrDefault(R.string.where_album_key, -1));
		// Builds the SQL sort clause from the stored column index and the current direction.
		args.putString("sortorder", AlbumTable.getSortOrder(settings.getOrderAlbum(), isSortAscending() ? "ASC" : "DESC"));
		args.putString("analyticstag", "/Albums");
		// (where + 500) * 2 gives each filter its own loader id: -1 gives 998, 0 gives 1000 and 3
		// gives 1006. All saved locations share kind 3, so they share one id.
		args.putInt("loaderid", (settings.getIntPreferenceOrDefault(R.string.where_album_key, -1)  + 500) * 2 );
		args.putInt("emptyid", R.string.no_records);
		return args;
	}
	
	@Override
	public void reloadData() {
		// Skips reloads requested before the initial database load finishes.
		if(initialized)
			super.reloadData();
	}
	
	@Override
	public void reloadContent() {
		// The drop-down offers the saved filters of the new library.
		reloadData();
		setupNavigation();
	}
	
	@Override
	public boolean isNavigationEnabled(){
		return true;
	}
	
	@Override
	public String getSearchName() {
		return getString(R.string.module_name_albums).toLowerCase();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentVisible(false);
		setLoadingVisible(true);
		// The matching files are passed as one File[], which DatabaseLoadTask casts back.
		// finishLoading runs when the task completes.
		new DatabaseLoadTask(this).execute(FileUtils.listFilesWithExtension(new File(StoragePaths.getRootPath(this)), ".db"));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu can be built before setupNavigation runs, so sort options are filled here too;
		// setupSortOptions fills them only once.
		setupSortOptions();
		return super.onCreateOptionsMenu(menu);
	}
		
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		ValueObject selected = (ValueObject)navItems.get(itemPosition);
		// Reloads only when the picked entry differs from the one already applied.
		if(selectedNavItem == null || !selectedNavItem.equals(selected)){
			selectedNavItem = selected;
			// A location entry stores its name together with kind 3. The fixed filters store only
			// their kind.
			if(selected.getKind() == 3){
				settings.setAlbumLocation(selected.getKind(), selected.toString());
			}
			else
				settings.setIntPreference(R.string.where_album_key, selected.getKind());
			reloadData();
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Choosing the column already in use flips the direction, and choosing another column
		// keeps the current direction. For example, with column 0 ascending, choosing serie title
		// stores column 0 descending, while choosing title stores column 1 ascending. Columns 2 to
		// 4 follow the same pattern.
		switch (item.getItemId()) {
			case R.id.menu_album_serie_titre:
				if(settings.getOrderAlbum() == 0)
				    settings.setOrderAlbum(0, !isSortAscending());
				else
				    settings.setOrderAlbum(0, isSortAscending());
				refreshSortOrder();
				break;
				
			case R.id.menu_album_titre:
				if(settings.getOrderAlbum() == 1)
				    settings.setOrderAlbum(1, !isSortAscending());
				else
				    settings.setOrderAlbum(1, isSortAscending());
				refreshSortOrder();
				break;
	
			case R.id.menu_album_editeur:
				if(settings.getOrderAlbum() == 2)
				    settings.setOrderAlbum(2, !isSortAscending());
				else
				    settings.setOrderAlbum(2, isSortAscending());
				refreshSortOrder();
				break;
			case R.id.menu_album_collection:
				if(settings.getOrderAlbum() == 3)
				    settings.setOrderAlbum(3, !isSortAscending());
				else
				    settings.setOrderAlbum(3, isSortAscending());
				refreshSortOrder();
				break;
			case R.id.menu_album_dl:
				if(settings.getOrderAlbum() == 4)
				    settings.setOrderAlbum(4, !isSortAscending());
				else
				    settings.setOrderAlbum(4, isSortAscending());
				refreshSortOrder();
				break;
			default:
			    // Items not handled here, including the home item, go to the superclass.
			    handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
}
