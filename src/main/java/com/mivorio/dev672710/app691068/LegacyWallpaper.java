/*
 * Version checks and a launcher for the system's own wallpaper picker.
 */
package com.mivorio.dev672710.app691068;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The platform's own wallpaper layer, used when no app takes a photo to set as wallpaper.
 */
public final class LegacyWallpaper
{
    private LegacyWallpaper()
    {
    }

    /**
     * WallpaperManager arrived in API 5; before it a stream cannot be set.
     */
    public static boolean isUnsupported()
    {
        // On API 5 and 6 the device is neither unsupported nor available: isUnsupported and
        // isAvailable both return false there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * The system wallpaper picker can be offered from API 7 (Eclair MR1).
     */
    public static boolean isAvailable()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void launch(final Activity activity)
    {
        // The chooser wraps ACTION_SET_WALLPAPER, so any app handling that action can be picked;
        // set_as_chooser_title titles the chooser.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
