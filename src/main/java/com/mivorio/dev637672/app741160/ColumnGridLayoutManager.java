/*
 * Grid layout manager that, once attached and laid out, widens its span count so each column stays
 * close to a reference width. The requested span is kept in columns as a floor. On attach,
 * calculateSpanCount turns that floor into the real span; if the view's width is still zero, a
 * one-shot global-layout listener repeats the calculation after layout.
 */
package com.mivorio.dev637672.app741160;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    // The minimum, as given to the constructor or setSpanCount; a computed span is not fed back.
    protected int columns;
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        columns = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Held weakly so the manager does not keep the view alive, and cleared again on detach.
        recyclerView = new WeakReference<>(view);
        super.setSpanCount(calculateSpanCount(columns));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = new WeakReference<>(null);
    }

    protected final int calculateSpanCount(int minColumns) {
        RecyclerView view = recyclerView.get();
        if (view == null) {
            return minColumns;
        } else {
            if (view.getWidth() == 0) {
                // not laid out yet: recalculate once the layout is done
                ViewTreeObserver treeObserver = view.getViewTreeObserver();
                treeObserver.addOnGlobalLayoutListener(new SpanCountLayoutListener(view));
                return minColumns;
            } else {
                Context context = view.getContext();
                if (ScreenUtils.usesFixedColumnWidth(context)) {
                    int minSpan = minColumns;
                    int minDiff = Integer.MAX_VALUE;
                    int lastDiff = Integer.MAX_VALUE;
                    // Tries spans from minColumns up to minColumns + 8 and keeps the one whose
                    // column width is nearest targetSize. Example: reference 1000 and minColumns 2
                    // give target 500. A 1500-wide view yields diff 250 at span 2, 0 at span 3 and
                    // 125 at span 4; that last diff is larger than the previous one, so the loop
                    // stops and returns 3.
                    int targetSize = ScreenUtils.getReferenceWidth(context) / minColumns;
                    for (int i = 0; i < 9; i++) {
                        int span = minColumns + i;
                        int diff = Math.abs((view.getWidth() / span) - targetSize);
                        // The strict comparison keeps the smaller span when two spans tie.
                        if (diff < minDiff) {
                            minSpan = span;
                            minDiff = diff;
                        } else if (diff > lastDiff) {
                            // no need to keep calculating
                            break;
                        }
                        lastDiff = diff;
                    }
                    return minSpan;
                } else {
                    return minColumns;
                }
            }
        }
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Removes itself first so each listener recalculates only once; if the width is
                // still zero, calculateSpanCount registers a new listener. The older method name
                // is used below API 16.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The outer class's super call is used so columns keeps the requested minimum.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(columns));
        }
    }

}
