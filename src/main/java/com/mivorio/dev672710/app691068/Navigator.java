/*
 * Starts activities for callers such as the item list, passing the intent through unchanged.
 */
package com.mivorio.dev672710.app691068;

import android.app.Activity;
import android.content.Intent;

public final class Navigator
{
    private Navigator()
    {
    }

    public static void open(final Activity activity, final Intent intent)
    {
        activity.startActivity(intent);
    }
}
