/*
 * Turns a tap on an album row into the fragment's action. The view's Long tag is sent as a string
 * "_id" through the fragment's action listener.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;
import android.view.View;

class AlbumClickListener implements View.OnClickListener {
      final AlbumListFragment fragment;

    AlbumClickListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Long tag = (Long) view.getTag();

        // A view with no tag does nothing. Otherwise the id is sent as text, so tag 42 becomes
        // "42".
        if (tag != null) {
            Bundle bundle = new Bundle();
            bundle.putString("_id", "" + tag);
            fragment.actionListener.performAction(fragment.getAction(), bundle);
        }
    }
}
