/*
 * Static helpers that read the current configuration and display metrics to size layouts; they
 * hold no state and cannot be instantiated.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;

public final class DeviceUtils
{
    private DeviceUtils()
    {
    }

    /**
     * Columns are fitted to the parent width on tablets (smallest width 600dp and up).
     */
    public static boolean shouldAdjustColumns(final Context context)
    {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(final Context context)
    {
        // In pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
