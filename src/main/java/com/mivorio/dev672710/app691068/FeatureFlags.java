/*
 * Static switches and intents shared by screens: a compile-time flag for blocking wallpaper and
 * the chooser used to recommend the app.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;
import android.content.Intent;

public final class FeatureFlags
{
    /**
     * When set, setting photos as wallpaper is turned off.
     */
    private static final boolean BLOCKED = false;

    private FeatureFlags()
    {
    }

    public static boolean isBlocked()
    {
        // Returns the compile-time constant, which is currently false.
        return BLOCKED;
    }

    /**
     * A chooser that recommends the app, linking to it by its package name.
     */
    public static Intent createShareIntent(final Context context)
    {
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // share_app_text is formatted with two arguments: the app name, then a market link ending
        // in this app's package name, which DashboardTest looks for in the text.
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), "market://details?id=" + context.getPackageName()));
        return Intent.createChooser(share, context.getString(R.string.share_using));
    }
}
