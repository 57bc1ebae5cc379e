/*
 * Attached to the second image of the para-BD detail screen. A tap asks the fragment to open
 * images with index 1.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class InfoImageTwoClickListener implements View.OnClickListener {
    final ParabdInfoFragment fragment;

    InfoImageTwoClickListener(ParabdInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openImages(1);
    }
}
