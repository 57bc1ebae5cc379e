/*
 * Base for grid fragments. It reads the loader id from the arguments, narrows the columns when a
 * subclass hides images, and removes grid spacing.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.GridFragment;

public abstract class BaseGridFragment extends GridFragment {

    @Override
    public int getLoaderId() {
        // Bundle.getInt returns 0 when "loaderid" is missing.
        return getArguments().getInt("loaderid");
    }

    @Override
    protected int getColumnWidth() {
        int columnWidth = (int) getResources().getDimension(R.dimen.grid_columnWidth);
        // Example: a 300 px column with a 100 px image slot becomes 200 px when images are hidden.
        // The int cast drops fractional pixels.
        return isImageDisplayed() ? columnWidth : (int) (columnWidth - getResources().getDimension(R.dimen.image_item_width));
    }

    abstract boolean isImageDisplayed();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getGridView().setVerticalSpacing(0);
        getGridView().setHorizontalSpacing(0);
    }
}
