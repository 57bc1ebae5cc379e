/*
 * Caches a synchronisation row's two text views and two icons, kept as the row's tag.
 */
package com.fennevik.android.bdroid.ui;

import android.widget.ImageView;
import android.widget.TextView;

class SynchronisationViewHolder {
    TextView baseName;

    TextView updateText;

    ImageView mobileIcon;

    ImageView computerIcon;
}
