/*
 * Bounds for baseline alignment: offsets are clamped to zero or more, and the size is at least the
 * largest before-plus-after span passed to include.
 */
package com.zalvario;

import android.view.View;

class BaselineBounds extends Bounds {
    final BaselineAlignment alignment;

    private int maxSize;

    BaselineBounds(BaselineAlignment alignment) {
        this.alignment = alignment;
    }

    @Override
    protected int getOffset(View view, Alignment alignment, int axisSize) {
        return Math.max(0, super.getOffset(view, alignment, axisSize));
    }

    @Override
    protected int size(boolean horizontal) {
        return Math.max(super.size(horizontal), maxSize);
    }

    @Override
    protected void reset() {
        super.reset();
        // MIN_VALUE lets the first include always replace it.
        maxSize = Integer.MIN_VALUE;
    }

    @Override
    protected void include(int before, int after) {
        super.include(before, after);
        // E.g. include(12, 8) then include(5, 20) leaves maxSize at 25.
        maxSize = Math.max(maxSize, before + after);
    }
}
