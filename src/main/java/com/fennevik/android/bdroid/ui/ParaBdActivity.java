/*
 * Runs the Para-BD browsing screen. setupNavigation fills an action-bar drop-down with five
 * filters whose kinds match their positions. Each pick stores its kind in the where_parabd_key
 * preference and reloads data when it differs from the last pick. getFragmentArguments turns that
 * preference and the picked item into loader arguments, and onItemValueChanged writes the result
 * count into the picked entry's description so the drop-down shows it.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.fragment.ParabdGridFragment;
import com.fennevik.android.bdroid.fragment.ParabdImageFragment;
import com.fennevik.android.bdroid.fragment.ParabdListFragment;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.able.ModeAffichageActivity;
import com.fennevik.android.bdroid.ui.adapter.DatabaseSpinnerAdapter;

import java.util.ArrayList;

public class ParaBdActivity extends ModeAffichageActivity implements OnNavigationListener {

  private DatabaseSpinnerAdapter navigationAdapter;
  private final ArrayList values = new ArrayList();
  private ValueObject selectedValue = null;

  @Override
  public void onItemValueChanged(String subTitle, int count, Object fragment) {

    super.onItemValueChanged(subTitle, count, fragment);
    // The selected index can be -1 or past the list before navigation is set up, so both bounds
    // are checked before the cast.
    if (getSupportActionBar().getSelectedNavigationIndex() >= 0 && values.size() > getSupportActionBar().getSelectedNavigationIndex()) {
      ValueObject object = (ValueObject) values.get(getSupportActionBar().getSelectedNavigationIndex());

      // This count text goes to the drop-down entry; super has already received the original
      // subTitle.
      subTitle = count + " éléments trouvés";
      object.setDescription(subTitle);

    }
    if (navigationAdapter != null) {
      navigationAdapter.notifyDataSetChanged();
    }

  }

  @Override
  public Class getMosaicFragmentClass() {
    return ParabdGridFragment.class;
  }

  @Override
  public ArrayList getSortOptions() {

    // An empty list, so this screen offers no sort choices.
    return new ArrayList(0);
  }

  @Override
  protected Bundle getFragmentArguments() {
    Bundle arguments = new Bundle();
    arguments.putString("query", "query");
    // where is the stored kind 0 to 4; the loader id below is (where + 100) * 2, so "Objet 3D" (2)
    // uses 204 and each filter gets its own loader.
    arguments.putInt("where", settings.getIntPreferenceOrDefault(R.string.where_parabd_key, 0));
    if (selectedValue != null) {
      // "name" is set only after a navigation pick; before that the fragment gets no name.
      arguments.putString("name", selectedValue.toString());
    }
    arguments.putString("analyticstag", "/ParaBD");

    // Loader id derived from the selected filter, offset per module
    arguments.putInt("loaderid", (settings.getIntPreferenceOrDefault(R.string.where_parabd_key, 0) + 100) * 2);

    return arguments;
  }

  @Override
  public int getSelectedMenuItemId() {
    return R.id.sm_parabd;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupNavigation();
  }

  private void setupNavigation() {
    // Cleared so the first navigation callback always counts as a change and triggers reloadData.
    selectedValue = null;
    ActionBar actionBar = getSupportActionBar();
    setTitleVisible(false);
    setNavigationEnabled(true);

    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

    int where = settings.getIntPreferenceOrDefault(R.string.where_parabd_key, 0);

    // Kinds equal list positions, which is why the stored preference can be passed straight to
    // setSelectedNavigationItem.
    values.add(new ValueObject(0, "Tout"));
    values.add(new ValueObject(1, "Objet 2D"));
    values.add(new ValueObject(2, "Objet 3D"));
    values.add(new ValueObject(3, "Multimédia"));
    values.add(new ValueObject(4, "Original"));

    navigationAdapter = new DatabaseSpinnerAdapter(this, values);
    actionBar.setListNavigationCallbacks(navigationAdapter, this);

    // Init current values
    actionBar.setSelectedNavigationItem(where);
  }

  @Override
  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    ValueObject object = (ValueObject) values.get(itemPosition);

    settings.setIntPreference(R.string.where_parabd_key, object.getKind());
    // The preference is written on every pick, but picking the entry already selected (by equals)
    // skips the reload.
    if (selectedValue == null || !selectedValue.equals(object)) {
      selectedValue = object;
      reloadData();
    }
    return true;
  }

  @Override
  public boolean isSortAscending() {
    return settings.getBooleanPreferenceDefaultTrue(R.string.order_parabd_asc_key);
  }

  @Override
  public String getSearchName() {
    return getString(R.string.module_name_parabd).toLowerCase();
  }

  @Override
  public int getDisplayMode() {
    return R.string.mode_affichage_parabd_key;
  }

  @Override
  public Class getGridFragmentClass() {
    return ParabdImageFragment.class;
  }

  @Override
  public Class getListFragmentClass() {
    // Uses the image fragment unless StringUtils.isListDisplay chooses list display; the same
    // image fragment also serves as the grid fragment.
    return !StringUtils.isListDisplay(this) ? ParabdImageFragment.class : ParabdListFragment.class;
  }

}
