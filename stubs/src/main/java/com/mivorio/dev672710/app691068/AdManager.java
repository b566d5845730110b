/*
 * Stand-in for the ad network that the app's screens call: it shows no ads. A banner container is
 * left empty and hidden, and preloading does nothing.
 */
package com.mivorio.dev672710.app691068;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager
{
    private AdManager()
    {
    }

    public static void loadBanner(final Activity activity, final LinearLayout container)
    {
        loadBanner(activity, container, AdConfig.BannerType.CONTENT);
    }

    public static void loadBanner(final Activity activity, final LinearLayout container, final AdConfig.BannerType type)
    {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    public static void preloadAds()
    {
    }
}
