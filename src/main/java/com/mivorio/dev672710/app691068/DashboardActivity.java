/*
 * Base screen for dashboard activities. On creation it either hides the action bar or finds this
 * activity's position among the class names from getItemClasses. It then loads a banner ad when
 * the subclass asks for one, and preloads ads in every case. Its options menu adds a share action
 * that starts the share intent, and passes any other item to OptionsMenuHandler before the default
 * handling.
 */
package com.mivorio.dev672710.app691068;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    private ImageView headerImage;

    /**
     * Position of this activity in the item class list, or -1 when the action bar is hidden or no
     * entry matches.
     */
    int itemIndex = -1;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar())
        {
            final ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.hide();
            }
        }
        else if (itemIndex == -1)
        {
            final String[] itemClasses = getItemClasses();
            itemIndex = -1;
            final String myClass = getClass().getName();
            // Entries are class names relative to the application package name, so an entry "Foo"
            // matches only when this class is named package name + ".Foo".
            final String baseActivityClass = getPackageName() + ".";
            int itemCount = itemClasses.length;
            int j = 0;
            for (; j < itemCount; j++)
            {
                final String activityClass = baseActivityClass + itemClasses[j];
                if (myClass.equals(activityClass))
                {
                   itemIndex = j;
                   break;
                }
            }
        }

        if (shouldShowAds())
        {
            // The banner container is looked up in the current content view, so a subclass layout
            // that shows ads must include contentAdLayout.
            final LinearLayout adBannerLayout = findViewById(R.id.contentAdLayout);
            AdManager.loadBanner(this, adBannerLayout);
        }

        AdManager.preloadAds();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Unset the header image drawable always, to avoid any GC issues
        if (headerImage != null)
        {
            //noinspection deprecation
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            //noinspection UnusedAssignment
            headerImage = null;
        }
    }

    /**
     * Subclasses decide whether onCreate loads the banner ad.
     */
    protected abstract boolean shouldShowAds();

    protected abstract boolean shouldHideActionBar();

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        final MenuInflater menuInflater = getMenuInflater();
        if ( menuInflater != null )
        {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added after the inflated menu items with group and order 0, and always shown in the
        // action bar with the share icon.
        final MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if ( menuItem != null )
        {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if ( menuItem != null )
            {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Share is checked first, so OptionsMenuHandler never receives it; items that neither
        // branch handles fall through to the default handling.
        if (item.getItemId() == R.id.share)
        {
            startActivity(FeatureFlags.createShareIntent(this));
            return true;
        }

        if (OptionsMenuHandler.handleOptionsItem(this, item))
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
