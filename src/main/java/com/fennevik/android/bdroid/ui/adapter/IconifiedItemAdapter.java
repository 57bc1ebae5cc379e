/*
 * Feeds a list of DrawableListItem entries to an adapter view as icon-and-text rows. getView
 * builds a new IconifiedTextView for a fresh row. For a recycled row it resets the text and icon
 * from the item at that position.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennevik.android.bdroid.widget.IconifiedTextView;

import java.util.ArrayList;
import java.util.List;

public class IconifiedItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Every element must be a DrawableListItem, because getView casts each element it reads.
     */
    private List items = new ArrayList();

    public IconifiedItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position and not the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconifiedTextView view;
        if (convertView == null)
            view = new IconifiedTextView(this.context, (DrawableListItem) this.items.get(position));
        else {
            view = (IconifiedTextView) convertView;
            // A recycled view still shows the previous item, so both its text and its icon are
            // overwritten.
            view.setText(((DrawableListItem) this.items.get(position)).getName());
            view.setIcon(((DrawableListItem) this.items.get(position)).getIcon());
        }
        return view;
    }
}
