/*
 * Turns a click on an album row into the expandable fragment's action, passing the album id taken
 * from the view's tag.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;
import android.view.View;

class AlbumListClickListener implements View.OnClickListener {

    final AlbumExpandableFragment fragment;

    AlbumListClickListener(AlbumExpandableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a Long or the cast throws; a null tag means the click is ignored.
        Long id = (Long) view.getTag();
        if (id != null) {
            Bundle inputBundle = new Bundle();
            inputBundle.putString("_id", id + "");
            fragment.actionListener.performAction(fragment.getAction(), inputBundle);
        }
    }
}
