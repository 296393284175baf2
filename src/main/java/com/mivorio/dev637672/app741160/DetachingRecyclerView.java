/*
 * RecyclerView that drops its adapter whenever it is detached from a window.
 */
package com.mivorio.dev637672.app741160;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    // ===========================================================
    // Constructors
    // ===========================================================

    // default constructors
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    // default constructor
    public DetachingRecyclerView(final Context context,
                                 final AttributeSet attrs) {
        super(context, attrs);
    }

    // default constructor
    public DetachingRecyclerView(final Context context,
                                 final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views as the adapter is cleared. The
        // adapter is not restored on reattach, so whoever re-adds this view must set it again.
        swapAdapter(null, true);
    }
}
