/*
 * Shows Para-BD details in a single "Détails" tab, whose info fragment receives this activity's
 * launching extras unchanged.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.ParabdInfoFragment;
import com.fennevik.android.bdroid.ui.able.DetailsActivity;
import com.fennevik.android.bdroid.ui.adapter.DetailsTab;

import java.util.ArrayList;

public class ParaBdDetailsActivity extends DetailsActivity {

  @Override
  public int getSelectedMenuItemId() {
    return R.id.sm_parabd;
  }

  @Override
  public ArrayList createTabs() {
    final ArrayList result = new ArrayList();

    result.add(new DetailsTab("Détails", ParabdInfoFragment.class, getIntent().getExtras()));

    return result;
  }

}
