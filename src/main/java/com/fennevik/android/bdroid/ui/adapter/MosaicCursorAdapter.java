/*
 * Shows cursor rows as mosaic cells, each with a title and an image. newView inflates a cell and,
 * when settings are present, sizes the cell and its image from the column-width preference. It
 * then stores the views, a reusable character buffer and a builder in a MosaicViewHolder. bindView
 * reuses that holder for each row and reads the title from column 1 and the image name from column
 * 2 by index. The caller supplies the from array and the image directory.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

public class MosaicCursorAdapter extends SimpleCursorAdapter {
    private final AppPreferences settings;
    private final EnumImageDirectory imageDirectory;

    public MosaicCursorAdapter(Context context, Cursor cursor,
                               String[] from, EnumImageDirectory imageDirectory, AppPreferences settings) {
        super(context, R.layout.item_mosaique, cursor, from, new int[] {R.id.tv_titre, R.id.aiv_image}, 0);

        this.imageDirectory = imageDirectory;
        this.settings = settings;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        MosaicViewHolder holder = (MosaicViewHolder) view.getTag();
        holder.builder.setLength(0);
        // The builder is cleared first because the holder outlives each bind. The title is then
        // copied into the holder's buffer instead of being fetched as a new String.
        cursor.copyStringToBuffer(1, holder.buffer);
        holder.builder.append(holder.buffer.data, 0, holder.buffer.sizeCopied);
        int length = holder.buffer.sizeCopied;
        // A title beginning with a dot is shown without its first two characters; any other title
        // is shown straight from the buffer.
        if ((holder.builder.length() > 0) && (holder.builder.toString().startsWith("."))) {
            holder.title.setText(holder.builder.substring(2));
        } else {
            holder.title.setText(holder.buffer.data, 0, length);
        }
        holder.image.setVisibility(View.VISIBLE);
        String imageName = cursor.getString(2);
        // Both the local file and the URL come from the directory given to the constructor, and
        // animation is always on here.
        holder.image.setImage(StoragePaths.getImageFile(context, imageName, this.imageDirectory), StoragePaths.getImageUrl(imageName, this.imageDirectory), true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup)
    {
        View view = super.newView(context, cursor, viewGroup);

        MosaicViewHolder holder = new MosaicViewHolder();
        holder.image = ((AsyncImageView)view.findViewById(R.id.aiv_image));
        holder.image.setScaleType(ImageView.ScaleType.FIT_START);

        // Without settings, the cell and image keep the sizes set by the inflated layout.
        if (this.settings != null)
        {
            // Cell is 1.5 times as high as wide; the image takes 83% of the cell width with the same ratio.
            int cellSize = this.settings.getMosaiqueColumnWidth();
            // Integer division truncates: a column width of 200 gives a 200 by 300 cell, and the
            // image then becomes 166 by 249.
            int cellHeight = cellSize * 150 / 100;
            // Existing layout params are changed in place; new ones are created only when the
            // inflated view has none.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellHeight));
            } else {
                view.getLayoutParams().height = cellHeight;
                view.getLayoutParams().width = cellSize;
            }
            cellSize = cellSize * 83 / 100;
            cellHeight = cellSize * 150 / 100;
            if (holder.image.getLayoutParams() == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellHeight);
                holder.image.setLayoutParams(params);
            } else {
                holder.image.getLayoutParams().height = cellHeight;
                holder.image.getLayoutParams().width = cellSize;
            }
        }

        holder.title = ((TextView)view.findViewById(R.id.tv_titre));
        holder.buffer = new CharArrayBuffer(128);
        holder.builder = new StringBuilder();
        view.setTag(holder);
        return view;
    }
}
