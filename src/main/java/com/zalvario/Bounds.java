/*
 * Keeps the widest extents seen before and after an alignment point. Each include keeps the larger
 * of the stored and the given value, and reset sets both back to Integer.MIN_VALUE.
 */
package com.zalvario;

import android.view.View;

class Bounds {
    private int before;

    private int after;

    Bounds() {
        reset();
    }

    /**
     * The offset is the stored extent before the point minus the view's own alignment value.
     */
    protected int getOffset(View view, Alignment alignment, int axisSize) {
        return before - alignment.getAlignmentValue(view, axisSize);
    }

    protected int size(boolean horizontal) {
        return before + after;
    }

    protected void reset() {
        before = Integer.MIN_VALUE;
        after = Integer.MIN_VALUE;
    }

    protected void include(int before, int after) {
        this.before = Math.max(this.before, before);
        this.after = Math.max(this.after, after);
    }
}
