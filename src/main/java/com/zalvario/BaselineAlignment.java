/*
 * Aligns views by their text baseline; a null view or a baseline of -1 (none) yields
 * Integer.MIN_VALUE, and sizes are gathered in a BaselineBounds.
 */
package com.zalvario;

import android.view.View;

class BaselineAlignment extends Alignment {

    @Override
    public int getAlignmentValue(View view, int viewSize) {
        if (view != null) {
            int baseline = view.getBaseline();
            return baseline != -1 ? baseline : Integer.MIN_VALUE;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public Bounds getBounds() {
        return new BaselineBounds(this);
    }
}
