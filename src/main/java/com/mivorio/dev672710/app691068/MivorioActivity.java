/*
 * Abstract base for the app's screens. onCreate applies getThemeId before the window exists, and
 * subclasses then call initViews to set their layout through initLayout and then their title. The
 * remaining abstract methods let each screen report its items, name, title and ad settings.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, lays it out and titles it.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    protected abstract boolean isFeatureEnabled();

    public abstract String[] getActivityClasses();

    protected abstract boolean isInterstitialEnabled();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract void initLayout();

    /**
     * The theme applied before the window is made.
     */
    protected int getThemeId()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // setTheme must come before super.onCreate and before any views are made, or the window is
        // not styled by it.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the screen's layout and title.
     */
    protected void initViews()
    {
        initLayout();
        setTitle(getActivityTitle());
    }

    /**
     * Subclasses reload their banners here.
     */
    public void refreshAds()
    {
    }

    public static class ActivityHelper
    {
        /**
         * Ads show only for a real ad unit; "none" turns them off.
         */
        public boolean isEnabled(final Context context, final String adUnitId)
        {
            // The context is unused, and any id other than "none", null included, counts as
            // enabled.
            return !"none".equals(adUnitId);
        }
    }
}
