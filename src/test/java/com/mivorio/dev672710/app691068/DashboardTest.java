/*
 * Robolectric tests that launch the dashboard through the manifest's launcher intent and check its
 * title, the single item and where a tap leads, the share chooser, and that the list-or-grid
 * toggle persists across a fresh launch.
 */
package com.mivorio.dev672710.app691068;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
    private static ActivityController<Dashboard> launch()
    {
        // The launcher is found as the system finds it, from the manifest.
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if another activity is the manifest's launcher, before anything is built.
        assertEquals(Dashboard.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name);
        // setup drives create, start and resume; idling the main looper then runs posted work, so
        // the list's rows exist before the tests count them.
        final ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, main).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static RecyclerView list(final Dashboard activity)
    {
        return activity.findViewById(R.id.recycler);
    }

    @Test
    public void startsWithTitleAndListsTheGalleryWhichATapOpens()
    {
        final Dashboard activity = launch().get();
        // The action bar title comes from getActivityTitle, the app_name string, set through
        // initViews.
        assertEquals("Grim Reaper Wallpaper", activity.getSupportActionBar().getTitle().toString());
        final RecyclerView list = list(activity);
        assertTrue(list instanceof DetachingRecyclerView);
        // The grid is expected because no display mode is stored yet and getDisplayMode defaults
        // to 1.
        assertTrue(list.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(1, list.getChildCount());
        // The label comes from the item activity's manifest entry, through loadLabel in the
        // adapter.
        assertEquals("Photo Gallery", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        // The tap goes through Navigator.open, which the shadow records instead of starting the
        // activity.
        assertEquals(Gallery142570.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserNamingThePackage()
    {
        final Dashboard activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.share);
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void displayModeSwitchesBetweenGridAndListAndSurvivesARestart()
    {
        ActivityController<Dashboard> controller = launch();
        shadowOf(controller.get()).clickMenuItem(R.id.display_mode);
        shadowOf(getMainLooper()).idle();
        // Idling lets the recreate requested by handleOptionsItem run. The negative check follows
        // because a grid manager can also be a LinearLayoutManager, as GridLayoutManager extends
        // it.
        assertTrue(list(controller.get()).getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(!(list(controller.get()).getLayoutManager() instanceof ColumnGridLayoutManager));

        controller.pause().stop().destroy();
        controller = launch();
        // The stored 0 outlives the destroyed activity because it lives in default shared
        // preferences.
        assertEquals(0, OptionsMenuHandler.getDisplayMode(controller.get()));
        assertTrue(!(list(controller.get()).getLayoutManager() instanceof ColumnGridLayoutManager));

        shadowOf(controller.get()).clickMenuItem(R.id.display_mode);
        shadowOf(getMainLooper()).idle();
        // Toggling again maps 0 back to 1, and the grid returns.
        assertTrue(list(controller.get()).getLayoutManager() instanceof ColumnGridLayoutManager);
    }
}
