package com.fennevik.android.bdroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevik.android.bdroid.ui.adapter.DrawableListItem;

/**
 * Cette classe hérite de {@link LinearLayout}.
 * 
 */
public class IconifiedTextView extends LinearLayout {
    /**
     * L'icône.
     */
    private final ImageView icon;
    /**
     * Le libellé.
     */
    private final TextView label;

    /**
     * Instantiates a new iconified_text view.
     * 
     * @param aContext
     *            the context
     * @param aEntry
     *            the entry providing the icon and the label
     */
    public IconifiedTextView(final Context aContext, final DrawableListItem aEntry) {
        // The icon and label are read from the entry once. Later changes go through setIcon and
        // setText.
        super(aContext);
        this.setOrientation(HORIZONTAL);

        icon = new ImageView(aContext);
        icon.setImageDrawable(aEntry.getIcon());
        // Pixel padding: 2 on top and 5 on the right, which separates the icon from the label.
        icon.setPadding(0, 2, 5, 0);
        addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        label = new TextView(aContext);
        label.setText(aEntry.getName());
        addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the icon.
     * 
     * @param aIcon
     *            the new icon
     */
    public void setIcon(final Drawable aIcon) {
        icon.setImageDrawable(aIcon);
    }

    /**
     * Sets the text.
     * 
     * @param aText
     *            the new text
     */
    public void setText(final String aText) {
        label.setText(aText);
    }
}
