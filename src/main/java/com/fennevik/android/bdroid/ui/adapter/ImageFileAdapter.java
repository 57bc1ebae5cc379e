/*
 * Holds decoded bitmaps for a set of image files and shows them as fixed-size tiles in an adapter
 * view. addFile decodes a file once and appends the file and its bitmap to two parallel lists, so
 * position n in files matches position n in bitmaps. getItem returns the file and getView shows
 * the bitmap for the same position.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageFileAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept index-aligned with files; getCount uses this list's size.
     */
    private ArrayList bitmaps = new ArrayList();
    private ArrayList files = new ArrayList();

    public ImageFileAdapter(Context c) {
        this.context = c;
    }

    private void loadBitmap(File file) {
        // A file already added is skipped, compared by File equality, so the same path is decoded
        // only once.
        if (this.files.contains(file)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Only the bounds are read first to check the file is a decodable image.
        BitmapFactory.decodeFile(file.toString(), options);
        // A height or width of -1 after the bounds pass means the file could not be decoded, so
        // nothing is added.
        if ((options.outHeight == -1) || (options.outWidth == -1)) {
            return;
        }
        options.inJustDecodeBounds = false;

        // Decodes the full image with the same options object, now that inJustDecodeBounds is off.
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), options);

        this.files.add(file);
        this.bitmaps.add(bitmap);
        // Observers are notified after each successful add.
        notifyDataSetChanged();
    }

    public Bitmap getBitmap(int index) {
        return (Bitmap) this.bitmaps.get(index);
    }

    public void addFile(File file) {
        loadBitmap(file);
    }

    public File getFile(int position) {
        return (File) this.files.get(position);
    }

    @Override
    public int getCount() {
        return this.bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(this.context);
            // New tiles are 130 by 172 pixels, with the image cropped from its centre to fill the
            // tile.
            imageView.setLayoutParams(new AbsListView.LayoutParams(130, 172));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageBitmap((Bitmap) this.bitmaps.get(position));
        return imageView;
    }
}
