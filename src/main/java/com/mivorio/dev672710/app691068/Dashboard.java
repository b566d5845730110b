/*
 * The app's launcher screen: it fills the inherited item list from the activity_000_classes string
 * array, titles itself with the app name, and keeps ads and interstitials off.
 */
package com.mivorio.dev672710.app691068;

/**
 * The launcher: lists the app's items.
 */
public class Dashboard extends DashboardActivity
{
    /**
     * ActivityHelper.isEnabled returns false for exactly this id, so isFeatureEnabled, and with it
     * shouldShowAds, both come out false.
     */
    private static final String MY_AD_UNIT_ID = "none";

    private static final ActivityHelper featureHelper = new ActivityHelper();

    @Override
    protected boolean isFeatureEnabled()
    {
        return featureHelper.isEnabled(this, MY_AD_UNIT_ID);
    }

    @Override
    protected boolean shouldShowAds()
    {
        return isFeatureEnabled();
    }

    @Override
    protected boolean shouldHideActionBar()
    {
        return false;
    }

    @Override
    public String[] getActivityClasses()
    {
        // Each entry is a class name relative to the package, such as Gallery142570.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String[] getItemClasses()
    {
        return getActivityClasses();
    }

    @Override
    protected boolean isInterstitialEnabled()
    {
        return false;
    }

    @Override
    protected String getScreenName()
    {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.app_name);
    }
}
