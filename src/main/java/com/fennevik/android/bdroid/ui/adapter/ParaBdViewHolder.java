/*
 * Cached views of a para-BD row, plus two 128-character buffers that ParaBdCursorAdapter fills
 * with the series title and the title on each bind.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.database.CharArrayBuffer;
import android.widget.TextView;

import com.fennevik.android.bdroid.widget.AsyncImageView;

final class ParaBdViewHolder
{
    public AsyncImageView image;
    public TextView title;
    public TextView serieTitle;
    public TextView publisher;
    public TextView type;
    public TextView category;
    public TextView matiere;
    public CharArrayBuffer serieTitleBuffer;
    public CharArrayBuffer titleBuffer;
}
