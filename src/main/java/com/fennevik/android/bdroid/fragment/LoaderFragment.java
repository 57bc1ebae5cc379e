/*
 * Reads the loader id from the "loaderid" argument. Arguments must be set before this is used, and
 * a missing key gives 0.
 */
package com.fennevik.android.bdroid.fragment;

import com.fennevik.android.bdroid.ui.able.BaseFragment;

public abstract class LoaderFragment extends BaseFragment {
    
    @Override
    public int getLoaderId() {
        return getArguments().getInt("loaderid");
    }
}
