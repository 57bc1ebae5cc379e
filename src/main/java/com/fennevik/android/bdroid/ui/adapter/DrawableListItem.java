/*
 * Pairs a name with an icon and orders items by name. compareTo casts its argument to this type
 * and compares the two names as strings.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.graphics.drawable.Drawable;

public class DrawableListItem
        implements Comparable
{
    private Drawable icon;
    private String name = "";
    private boolean enabled = true;

    public DrawableListItem(String name, Drawable icon) {
        this.icon = icon;
        this.name = name;
    }

    public int compareWith(DrawableListItem drawableListItem) {
        if (this.name != null) {
            return this.name.compareTo(drawableListItem.getName());
        }
        // An item whose name is null cannot be compared and throws instead.
        throw new IllegalArgumentException();
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int compareTo(Object object) {
        return compareWith((DrawableListItem) object);
    }
}
