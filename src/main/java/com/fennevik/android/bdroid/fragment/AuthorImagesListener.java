/*
 * Forwards clicks on the author photo to AuthorInfoFragment.openImages, which passes the collected
 * image paths to the IMAGES action.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class AuthorImagesListener implements View.OnClickListener {

    final AuthorInfoFragment author;

    AuthorImagesListener(AuthorInfoFragment author) {
        this.author = author;
    }

    @Override
    public void onClick(View view) {
        author.openImages();
    }
}
