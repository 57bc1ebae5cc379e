/*
 * Shows search results. Each search intent, whether it starts the activity or arrives later
 * through onNewIntent, goes to handleIntent. handleIntent sets the title and the quoted query
 * subtitle, then creates the SearchFragment or restarts the one already in content_frame with the
 * intent's extras.
 */
package com.fennevik.android.bdroid.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.SearchFragment;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.able.BaseActivity;

public class SearchActivity extends BaseActivity {

  private String title;

  @Override
  protected Class resolveFragmentClass() {

    return SearchFragment.class;
  }

  private void setActionBarTitle(String title) {
    setTitle(title);
    getSupportActionBar().setTitle(title);
  }

  @Override
  protected void handleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      // The title is built only while empty: the module name plus " des " and the app-data "name";
      // later searches keep it even if their app data differ.
      if (!StringUtils.isNotEmpty(title)) {
        title = getString(R.string.module_name_search);
        Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
        if (appData != null) {
          String searchType = appData.getString("name");
          if (StringUtils.isNotEmpty(searchType)) {
            title += " des " + searchType;
          }
        }
      }
      setActionBarTitle(title);
      getSupportActionBar().setSubtitle("\"" + query + "\"");

      // Only the first search adds a fragment, through a replace transaction; later ones reuse it
      // through restartSearch.
      SearchFragment fragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
      if (fragment == null) {
        fragment = new SearchFragment();
        fragment.setArguments(getIntent().getExtras());
        contentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
      } else {
        fragment.restartSearch(getIntent().getExtras());
      }

    } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
    }
  }

  @Override
  protected Bundle getFragmentArguments() {
    // Returns null because handleIntent hands the intent extras to the fragment directly.
    return null;
  }

  @Override
  public int getSelectedMenuItemId() {
    return R.id.sm_search;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setHomeButtonEnabled(true);
    setTitleVisible(true);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.menu_search, menu);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public int getLayoutId() {
    return R.layout.search;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // setIntent must come first, since handleIntent reads getIntent() for the fragment extras, not
    // its parameter.
    setIntent(intent);
    handleIntent(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case R.id.menu_search:
      // Opens the search box again for a new query.
      onSearchRequested();
      break;

    default:
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }
}
