/*
 * Grid click handler: reads the clicked view's tag as a Long id and passes it as a string under
 * "_id" to the owner's action listener.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;
import android.view.View;

class ItemClickListener implements android.view.View.OnClickListener {
  final AlbumGridFragment owner;

  ItemClickListener(AlbumGridFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    Long id = (Long) v.getTag();
    // Views without a tag are ignored.
    if (id != null) {
      Bundle args = new Bundle();
      args.putString("_id", "" + id);
      owner.actionListener.performAction(owner.getAction(), args);
    }
  }
}
