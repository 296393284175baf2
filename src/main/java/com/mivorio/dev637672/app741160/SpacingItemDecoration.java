/*
 * Adds equal padding around every grid cell, converting the dp spacing to pixels once at
 * construction.
 */
package com.mivorio.dev637672.app741160;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the spacing on each side of a cell, so that neighbouring cells are the whole spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, int spacingDp) {
        // Example: 5 dp at density 1.0 is 2.5 px, which Math.round makes 3, so neighbouring cells
        // end up 6 px apart.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
