/*
 * Shows albums as a mosaic of covers. Column width comes from the mosaic preference, and each cell
 * is bound to the NumTitre and CouvAff columns, with images taken from the cover directory. Rows
 * come from the album list projection, and aiv_image is the image view the mosaic cells use.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.adapter.MosaicCursorAdapter;
import com.fennevik.bdroid.net.EnumImageDirectory;

public class AlbumCoverGridFragment extends AlbumGridFragment {
    @Override
    protected int getColumnWidth() {
        return preferences.getMosaiqueColumnWidth();
    }

    @Override
    protected android.support.v4.widget.CursorAdapter createAdapter() {
        return new MosaicCursorAdapter(getActivity(), null, new String[] {
                "NumTitre", "CouvAff"
        }, EnumImageDirectory.COUVERTURE, preferences);
    }

    @Override
    protected String[] getProjection() {
        return AlbumProjection.albumListProjection;
    }

    @Override
    protected int getImageViewId() {
        return R.id.aiv_image;
    }

    @Override
    public void onActivityCreated(Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);
        // getDimension returns pixels as a float, and the int cast truncates, so 4.75 becomes 4.
        // The same spacing is used for rows and columns.
        getGridView().setVerticalSpacing((int) getResources().getDimension(R.dimen.grid_spacing));
        getGridView().setHorizontalSpacing((int) getResources().getDimension(R.dimen.grid_spacing));
    }
}
