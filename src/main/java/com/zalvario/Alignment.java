/*
 * Turns a view and its size into an alignment value, and gives its Bounds.
 */
package com.zalvario;

import android.view.View;

abstract class Alignment {

    abstract int getAlignmentValue(View view, int viewSize);

    abstract Bounds getBounds();
}
