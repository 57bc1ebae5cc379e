/*
 * Caches the views of one album row together with reusable character buffers and a string builder.
 * Binding can then fill existing objects instead of looking up views or allocating strings for
 * every row.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevik.android.bdroid.widget.AsyncImageView;

final class AlbumExpandableViewHolder {
    /**
     * Set once from the constructor argument and never reassigned.
     */
    final AlbumExpandableCursorAdapter owner;
    public CharArrayBuffer albumTitleBuffer;
    public AsyncImageView cover;
    public TextView albumTitle;
    public StringBuilder albumTitleBuilder;
    public ImageView expandIcon;
    public CharArrayBuffer collectionBuffer;
    public CharArrayBuffer pagesBuffer;
    public RelativeLayout container;
    public TextView collection;
    public TextView stateText;
    public CharArrayBuffer serieTitleBuffer;
    public TextView pagesText;
    public ImageView eoIcon;
    public TextView publisher;
    public TextView serieTitle;
    AlbumExpandableViewHolder(AlbumExpandableCursorAdapter owner) {
        this.owner = owner;
    }
}
