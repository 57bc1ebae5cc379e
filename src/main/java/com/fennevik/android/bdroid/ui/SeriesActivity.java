/*
 * Runs the series list screen. setupNavigation fills a drop-down with one entry per EnumSeries
 * value and prepares four sort choices. A filter pick is stored in where_serie_key and calls
 * reloadData; a sort pick stores the order and calls refreshSortOrder. getFragmentArguments reads
 * those preferences to build the query, sort order and loader id for the list fragment, and
 * onItemValueChanged writes the result count into the picked filter's description.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.SeriesTable;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.fragment.PlancheGridFragment;
import com.fennevik.android.bdroid.fragment.SerieImageFragment;
import com.fennevik.android.bdroid.fragment.SerieListFragment;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.able.ModeAffichageActivity;
import com.fennevik.android.bdroid.ui.adapter.DatabaseSpinnerAdapter;
import com.fennevik.android.bdroid.ui.bundle.EnumSeries;

import java.util.ArrayList;

public class SeriesActivity extends ModeAffichageActivity implements OnNavigationListener {

  private DatabaseSpinnerAdapter navigationAdapter;
  private final ArrayList values = new ArrayList();
  /**
   * Sort options are filled in by setupNavigation and returned as they are by getSortOptions.
   */
  private final ArrayList menuValues = new ArrayList();
  private ValueObject selectedValue = null;

  @Override
  public void onItemValueChanged(String subTitle, int count, Object fragment) {

    super.onItemValueChanged(subTitle, count, fragment);
    // The selected index can be -1 or past the list before navigation is set up, so both bounds
    // are checked.
    if (getSupportActionBar().getSelectedNavigationIndex() >= 0 && values.size() > getSupportActionBar().getSelectedNavigationIndex()) {
      ValueObject object = (ValueObject) values.get(getSupportActionBar().getSelectedNavigationIndex());
      subTitle = count + " éléments trouvés";
      object.setDescription(subTitle);

    }
    if (navigationAdapter != null) {
      navigationAdapter.notifyDataSetChanged();
    }

  }

  @Override
  public Class getMosaicFragmentClass() {
    return PlancheGridFragment.class;
  }

  @Override
  public ArrayList getSortOptions() {

    return menuValues;
  }

  @Override
  protected Bundle getFragmentArguments() {
    // Falls back to ALL when no filter is stored.
    EnumSeries where = EnumSeries.getByIndex(settings.getIntPreferenceOrDefault(R.string.where_serie_key, EnumSeries.ALL.index));
    Bundle arguments = new Bundle();
    // ALL sends no selection and where -1; any other filter selects on EnCours with the filter
    // index as its argument.
    if (EnumSeries.ALL.equals(where)) {
      arguments.putString("query", null);
      arguments.putInt("where", -1);
    } else {
      arguments.putString("query", "EnCours = ? ");
      arguments.putInt("where", where.index);
    }
    arguments.putString("name", getString(where.idLibelle));
    // The sort field comes from preferences, and the direction from isSortAscending.
    arguments.putString("sortorder", SeriesTable.getSortOrder(settings.getOrderSerie(), isSortAscending() ? "ASC" : "DESC"));
    // The loader id below follows (index + 200) * 2, e.g. index 1 gives 402, so each filter uses
    // its own loader.
    arguments.putString("analyticstag", "/" + where.name());

    // Loader id derived from the selected filter, offset per module
    arguments.putInt("loaderid", (where.index + 200) * 2);

    arguments.putInt("emptyid", R.string.no_records);
    return arguments;
  }

  @Override
  public int getSelectedMenuItemId() {
    return R.id.sm_series;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupNavigation();
  }

  private void setupNavigation() {
    selectedValue = null;
    ActionBar actionBar = getSupportActionBar();
    setTitleVisible(false);
    setNavigationEnabled(true);

    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

    // The drop-down position is the stored index plus one, e.g. a stored 0 selects the second
    // entry; entries follow EnumSeries.values() order below.
    int where = settings.getIntPreferenceOrDefault(R.string.where_serie_key, EnumSeries.ALL.index) + 1;

    for (EnumSeries series : EnumSeries.values()) {
      // Each entry's kind is the enum index, which onNavigationItemSelected maps back through
      // EnumSeries.getByIndex.
      values.add(new ValueObject(series.index, getString(series.idLibelle)));
    }

    navigationAdapter = new DatabaseSpinnerAdapter(this, values);
    actionBar.setListNavigationCallbacks(navigationAdapter, this);

    // Init menu

    menuValues.add(new ValueObject(R.id.menu_serie_titre, getString(R.string.menu_title)));
    // Each kind is a menu item id, matching the cases of onOptionsItemSelected.
    menuValues.add(new ValueObject(R.id.menu_serie_style, getString(R.string.menu_style)));
    menuValues.add(new ValueObject(R.id.menu_serie_origine, getString(R.string.menu_origin)));
    menuValues.add(new ValueObject(R.id.menu_serie_statut, getString(R.string.menu_publication)));

    // Init current values
    actionBar.setSelectedNavigationItem(where);
  }

  @Override
  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    ValueObject object = (ValueObject) values.get(itemPosition);
    EnumSeries whereEnum = EnumSeries.getByIndex(object.getKind());
    settings.setIntPreference(R.string.where_serie_key, whereEnum.index);
    // The filter is stored on every pick, but picking the entry already selected (by equals) skips
    // the reload.
    if (selectedValue == null || !selectedValue.equals(object)) {
      selectedValue = object;
      reloadData();
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    // Choosing the current sort field flips the direction, and choosing another keeps it. Example:
    // with title ascending, tapping title gives title descending; tapping style next gives style
    // descending. Fields 0 to 3 are title, style, origin and status.
    case R.id.menu_serie_titre:
      if (settings.getOrderSerie() == 0 ) {
        settings.setOrderSerie(0, !isSortAscending());
      } else {
        settings.setOrderSerie(0, isSortAscending());
      }
      refreshSortOrder();
      break;
    case R.id.menu_serie_style:
      if (settings.getOrderSerie() == 1) {
        settings.setOrderSerie(1, !isSortAscending());
      } else {
        settings.setOrderSerie(1, isSortAscending());
      }
      refreshSortOrder();
      break;
    case R.id.menu_serie_origine:
      if (settings.getOrderSerie() == 2) {
        settings.setOrderSerie(2, !isSortAscending());
      } else {
        settings.setOrderSerie(2, isSortAscending());
      }
      refreshSortOrder();
      break;
    case R.id.menu_serie_statut:
      if (settings.getOrderSerie() == 3) {
        settings.setOrderSerie(3, !isSortAscending());
      } else {
        settings.setOrderSerie(3, isSortAscending());
      }
      refreshSortOrder();
      break;

    default:
      // Other ids go to the base class; the four sort ids always return true.
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

  @Override
  public boolean isSortAscending() {
    return settings.getBooleanPreferenceDefaultTrue(R.string.order_serie_asc_key);
  }

  @Override
  public boolean isActionBarBottom() {
    // Defaults to true when the preference is not set.
    return settings.getBooleanPreference(R.string.display_serie_action_bar_bottom_key, true);
  }

  @Override
  public String getSearchName() {
    return getString(R.string.module_name_series).toLowerCase();
  }

  @Override
  public int getDisplayMode() {
    return R.string.mode_affichage_serie_key;
  }

  @Override
  public Class getGridFragmentClass() {
    return SerieImageFragment.class;
  }

  @Override
  public Class getListFragmentClass() {
    // Uses the image fragment unless StringUtils.isListDisplay chooses list display; the same
    // image fragment also serves as the grid fragment.
    return !StringUtils.isListDisplay(this) ? SerieImageFragment.class : SerieListFragment.class;
  }

}
