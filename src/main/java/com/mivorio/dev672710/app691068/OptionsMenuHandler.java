/*
 * Stores the list-or-grid display mode in default shared preferences and toggles it from the
 * display_mode menu item, then recreates the screen so its onCreate reads the new mode.
 */
package com.mivorio.dev672710.app691068;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * Handles the options menu items that screens share.
 */
public final class OptionsMenuHandler
{
    private static final String KEY_DISPLAY_MODE = "display_mode";

    private OptionsMenuHandler()
    {
    }

    /**
     * @return 0 for a list, 1 for a grid (the default)
     */
    public static int getDisplayMode(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_DISPLAY_MODE, 1);
    }

    /**
     * @return true when the item was handled
     */
    public static boolean handleOptionsItem(final Activity activity, final MenuItem item)
    {
        // Other items return false so the caller can hand them on.
        if (item.getItemId() != R.id.display_mode)
        {
            return false;
        }
        // 1 - mode maps 1 to 0 and 0 to 1; apply writes in the background but updates the
        // in-memory preferences at once, so the recreated screen already reads the new value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt(KEY_DISPLAY_MODE, 1 - getDisplayMode(activity)).apply();
        // The screen is laid out again in the new mode.
        activity.recreate();
        return true;
    }
}
