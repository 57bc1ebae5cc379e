/*
 * Forwards clicks on the author's web link row to AuthorInfoFragment.openWebLink, which sends the
 * address shown in that row.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class AuthorWebLinkListener implements View.OnClickListener {

    final AuthorInfoFragment author;

    AuthorWebLinkListener(AuthorInfoFragment author) {
        this.author = author;
    }

    @Override
    public void onClick(View view) {
        author.openWebLink();
    }
}
