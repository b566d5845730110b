/*
 * RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
* An override for {@link RecyclerView} to take onDetachedFromWindow to override the adapter with null.
*/
public class DetachingRecyclerView extends RecyclerView
{
    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context)
    {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views. The view then holds no
        // adapter, so one must be set again for items to show after reattaching.
        swapAdapter(null, true);
    }
}
