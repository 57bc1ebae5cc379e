/*
 * Per-row cache for ColoredAlbumCursorAdapter, with the same fields as AlbumViewHolder. newView
 * fills it with child views and reusable char buffers and sets it as the row's tag. bindView reads
 * it back on every bind instead of looking up the views again.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevik.android.bdroid.widget.AsyncImageView;

final class ColoredAlbumViewHolder
{
   public AsyncImageView cover;
   public TextView       albumTitle;
   public CharArrayBuffer albumTitleBuffer;
   public StringBuilder  albumTitleBuilder;
   public TextView       serieTitle;
   public CharArrayBuffer serieTitleBuffer;

   public TextView       collection;
   public CharArrayBuffer collectionBuffer;

   public TextView       publisher;
   public RelativeLayout container;
   public ImageView eoIcon;
   public TextView stateText;
   public TextView pagesText;
   public CharArrayBuffer pagesBuffer;
}
