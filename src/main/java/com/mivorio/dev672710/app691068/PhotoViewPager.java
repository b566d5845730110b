/*
 * A ViewPager built from layout XML attributes, with a package-visible pendingPage where null
 * means no page is waiting.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager
{
    /**
     * A page waiting to be shown; cleared once a page is selected.
     */
    Integer pendingPage;

    public PhotoViewPager(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }
}
