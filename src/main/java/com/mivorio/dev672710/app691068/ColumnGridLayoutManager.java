/*
 * Grid layout manager that adjusts its column count to the width of the RecyclerView it is
 * attached to. On attach it keeps the view in a weak reference and recomputes the span count. If
 * the view has no width yet, a one-shot global layout listener repeats the calculation after
 * layout. Each result goes through setSpanCount, which also records it as the base for the next
 * calculation. Detaching clears the reference, after which the calculation just returns the base
 * it is given.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A {@link GridLayoutManager} that calculates the number of columns to appear depending on the parent width
 * and a desired column width (which can differ).
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * The span count that calculateSpanCount starts from; setSpanCount overwrites it.
     */
    protected int baseSpanCount;

    /**
     * Weak so the manager does not keep a detached view alive; it holds null while detached.
     */
    protected WeakReference<RecyclerView> recyclerView;

    public ColumnGridLayoutManager(final Context context, final int spanCount)
    {
        super(context, spanCount);
        recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(final int spanCount)
    {
        super.setSpanCount(spanCount);
        baseSpanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view)
    {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<RecyclerView>(view);
        final int spanCount = calculateSpanCount(baseSpanCount);
        setSpanCount(spanCount);
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = new WeakReference<RecyclerView>(null);
    }

    /**
     * Calculates the span count from the parent width, starting at the given base span count.
     * @return an integer with the span count
     */
    protected final int calculateSpanCount(final int baseSpanCount)
    {
        final RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null)
        {
            return baseSpanCount;
        }
        // A width of 0 means the view has not been laid out yet, so the base is kept for now and
        // the listener recalculates once layout is done.
        if (recyclerView.getWidth() == 0)
        {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return baseSpanCount;
        }

        final Context context = recyclerView.getContext();
        if (DeviceUtils.shouldAdjustColumns(context))
        {
            // Pick the span count whose column width comes closest to the desired width
            int spanCount;
            int bestSpanCount = baseSpanCount;
            final int parentWidth = recyclerView.getWidth();
            // The target column width is the full screen width split into baseSpanCount columns;
            // the parent may be narrower or wider than the screen.
            final int desiredWidth = DeviceUtils.getScreenWidth(context) / baseSpanCount;
            int bestDiff = Integer.MAX_VALUE;
            int lastDiff = Integer.MAX_VALUE;
            // Tries counts from base through base + 8 and stops once the difference starts
            // growing. Example: base 3, screen 900 and parent 1200 give a target of 300. Three
            // columns are 400 wide (diff 100), four are 300 (diff 0, best), and five are 240 (diff
            // 60, larger than 0), so the loop stops and returns 4.
            for (int i = 0; i < 9; i++)
            {
                spanCount = baseSpanCount + i;
                final int spanWidth = parentWidth / spanCount;
                final int diff = Math.abs(spanWidth - desiredWidth);
                if (diff < bestDiff)
                {
                    bestDiff = diff;
                    bestSpanCount = spanCount;
                }
                else if (diff > lastDiff)
                {
                    break;
                }
                lastDiff = diff;
            }
            return bestSpanCount;
        }
        else
        {
            return baseSpanCount;
        }
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountListener(final RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // Removes itself before recalculating so it runs only once; below Jelly Bean the older
            // method name is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            final int spanCount = calculateSpanCount(baseSpanCount);
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
        }
    }
}
