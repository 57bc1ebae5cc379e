/*
 * Forwards clicks on the author's reference-site row to AuthorInfoFragment.openBelLink, which
 * sends the URL shown in that row.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class AuthorBelLinkListener implements View.OnClickListener {

    final AuthorInfoFragment author;

    AuthorBelLinkListener(AuthorInfoFragment author) {
        this.author = author;
    }

    @Override
    public void onClick(View view) {
        author.openBelLink();
    }
}
