package com.fennevik.android.bdroid.ui.adapter;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevik.android.bdroid.widget.AsyncImageView;

/**
 * Holds the views and reusable character buffers of one comic row, so the adapter can rebind a
 * recycled row without looking its views up again.
 */
final class ComicListViewHolder {
    final AlbumExpandableCursorAdapter owner;
    public CharArrayBuffer titleBuffer;
    public AsyncImageView image;
    public TextView title;
    public StringBuilder titleBuilder;
    public ImageView badge;
    public CharArrayBuffer categoryBuffer;
    public CharArrayBuffer textBuffer;
    public RelativeLayout container;
    public TextView categoryView;
    public TextView textView;
    public CharArrayBuffer serieTitleBuffer;
    public TextView label;
    public ImageView icon;
    public TextView typeView;
    public TextView serieTitle;
    /**
     * Keeps a reference to the adapter that created this holder.
     */
    ComicListViewHolder(AlbumExpandableCursorAdapter owner) {
        this.owner = owner;
    }
}
