/*
 * Cached views of a mosaic cell, plus a buffer and a builder that the adapter reuses when binding
 * the title.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.database.CharArrayBuffer;
import android.widget.TextView;

import com.fennevik.android.bdroid.widget.AsyncImageView;

final class MosaicViewHolder
{
    public AsyncImageView image;
    public TextView title;
    public CharArrayBuffer buffer;
    public StringBuilder builder;
}
