/*
 * Robolectric tests for the photo index reached from the dashboard's first item. Thumbnails load
 * asynchronously into a four-tile grid, and a tap opens the viewer at that position. The
 * long-press menu shares a photo's provider URI, or exports the photo as wallpaper after the
 * storage permission is granted; a resource override covers an empty photo entry.
 */
package com.mivorio.dev672710.app691068;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery142570Test
{
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery142570 activity;
    private RecyclerView grid;

    @Before
    public void openFromTheDashboard() throws Exception
    {
        // A fresh process starts with an empty photo cache; the test JVM keeps it between tests.
        final Field cache = ImageCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        // Setting the private static field to null makes the next ImageCache.getInstance build a
        // new, empty cache, so every thumbnail has to be decoded again.
        cache.set(null, null);

        // Opening through the dashboard tap checks that its first item leads here, and gives the
        // index the same intent a user's tap would.
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        activity = Robolectric.buildActivity(Gallery142570.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        grid = activity.findViewById(R.id.recycler);
    }

    /** The photo index whose list of photo files holds an empty entry at position 1. */
    public static class WithEmptyEntry extends Gallery142570
    {
        private Resources resources;

        @Override
        public Resources getResources()
        {
            // super.getResources is read on every call, but the override is built once and cached
            // in the field.
            final Resources base = super.getResources();
            if (resources == null)
            {
                // The new Resources shares the real assets, metrics and configuration, so every
                // lookup except getStringArray behaves as before.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
                {
                    @Override
                    public String[] getStringArray(final int id)
                    {
                        // Only position 1 of the photo file list is blanked; every other array
                        // passes through untouched.
                        final String[] entries = base.getStringArray(id);
                        // The resource table hands out a new string, never the "" literal.
                        if (id == R.array.Gallery142570_photo_files) entries[1] = new String();
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    /** Long-presses a tile and picks the context menu item in the given group. */
    private void contextItem(final int position, final int group)
    {
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the menu the tile would show on a long press, without a touch gesture.
        grid.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            final MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group)
            {
                // The first item in the requested group is selected, and the activity must report
                // it handled.
                assertTrue(activity.onContextItemSelected(item));
                return;
            }
        }
        throw new AssertionError("no context item in group " + group);
    }

    private static Intent chooserTarget(final Intent chooser)
    {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the chooser to reach the intent it offers.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static byte[] asset(final String path) throws Exception
    {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path))
        {
            // The raw asset bytes serve as the expected content of exported copies.
            return in.readAllBytes();
        }
    }

    @Test
    public void gridShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception
    {
        // Four photos give four tiles, all laid out at once.
        assertEquals(4, grid.getChildCount());
        // One ten-second deadline covers all four thumbnails, not each one.
        final long deadline = System.currentTimeMillis() + 10000;
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The decode runs on a background thread and posts the bitmap to the main looper.
            while (thumbnail.getDrawable() == null && System.currentTimeMillis() < deadline)
            {
                Thread.sleep(10);
                // Sleeping yields to the decode thread, and idling then delivers its posted result
                // to the view.
                shadowOf(getMainLooper()).idle();
            }
            // A thumbnail still empty when the deadline passes fails with its index in the
            // message.
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
        }

        grid.getChildAt(2).performClick();
        final Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery142570_Content.class.getName(), open.getComponent().getClassName());
        // The viewer gets the tapped position in the index_position extra, and the -1 default
        // exposes a missing extra.
        assertEquals(2, open.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto()
    {
        // On tile 1, meadow.jpg, group 3 is share.
        contextItem(1, 3);
        final Intent send = chooserTarget(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.mivorio.dev672710.app691068.provider.FileAssetProvider/"
                + "Gallery142570/gallery_691068_672710_142570/meadow.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anEmptyPhotoEntryIsNotShared()
    {
        // Replaces the dashboard-built index with the subclass, built without an intent, whose
        // photo entry 1 is empty.
        activity = Robolectric.buildActivity(WithEmptyEntry.class).setup().get();
        shadowOf(getMainLooper()).idle();
        grid = activity.findViewById(R.id.recycler);
        contextItem(1, 3);
        // Sharing an empty entry starts nothing, not even a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperAsksForStorageThenExportsThePhotoAndOffersIt() throws Exception
    {
        // Group 1 on tile 2, ocean.jpg, asks for write access first because nothing has granted it
        // yet.
        contextItem(2, 1);
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
        // The shadow records the permission request as an ACTION_REQUEST_PERMISSIONS activity, and
        // reading it here also removes it before later checks.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denial starts nothing.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // After a denial, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The grant is set on the application before the callback, so any permission check the
        // activity makes now passes.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Grim Reaper Wallpaper");
        final File copy = new File(folder, "wallpaper.jpg");
        // The export must be a byte-exact copy of the tapped asset.
        assertArrayEquals(asset("Gallery142570/gallery_691068_672710_142570/ocean.jpg"), Files.readAllBytes(copy.toPath()));
        final ContentValues entered = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The first insert into the content resolver records the copy's absolute path in
        // MediaStore's DATA column.
        assertEquals(copy.getAbsolutePath(), entered.getAsString(MediaStore.Images.Media.DATA));
        final Intent attach = chooserTarget(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser attaches a content URI, not a file URI.
        assertEquals("content", attach.getData().getScheme());

        // Once granted, a second photo goes straight to the next free name.
        contextItem(0, 1);
        // With wallpaper.jpg taken, tile 0's dusk.jpg is saved as wallpaper1.jpg.
        assertArrayEquals(asset("Gallery142570/gallery_691068_672710_142570/dusk.jpg"),
                Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(shadowOf(activity).getNextStartedActivity()).getAction());
    }

    @Test
    public void wallpaperExplainsTheRequestWhenTheSystemAsks()
    {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        contextItem(0, 1);
        // With a rationale due, the request waits for the dialog.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        final android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming the dialog sends the same request code, 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
