/*
 * Attached to the first image of the para-BD detail screen. A tap asks the fragment to open images
 * with index 0.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class InfoImageOneClickListener implements View.OnClickListener {
    final ParabdInfoFragment fragment;

    InfoImageOneClickListener(ParabdInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openImages(0);
    }
}
