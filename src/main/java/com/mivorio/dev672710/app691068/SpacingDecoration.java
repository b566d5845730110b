/*
 * Gives every tile the same inset on all four sides, half the requested gap converted from dp to
 * pixels.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid tiles evenly: half the gap on each side of every tile.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpacing;

    public SpacingDecoration(final Context context, final float dp)
    {
        // The value is truncated toward zero. 8 dp at density 2 is 16 px, halved to 8, so
        // neighbours sit 16 px apart and edge tiles sit 8 px in; 3 dp at density 1.5 gives 4.5 / 2
        // = 2.25, stored as 2.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
    {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
