/*
 * Robolectric tests for the full-screen photo viewer, opened through the photo index's own intent.
 * They check the starting page and caption toggling across recreation, the shared provider URI,
 * the storage-permission flow behind setting a wallpaper, and the photo's long-press menu.
 */
package com.mivorio.dev672710.app691068;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Gallery142570ContentTest
{
    /**
     * The only permission the wallpaper export asks for.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Starts the viewer as a tap on the photo index starts it. */
    private static ActivityController<Gallery142570_Content> open(final int position)
    {
        // setup takes the index through create, start and resume, so openPhoto runs on a live
        // activity.
        final Gallery142570 index = Robolectric.buildActivity(Gallery142570.class).setup().get();
        index.openPhoto(position);
        final ActivityController<Gallery142570_Content> controller =
                Robolectric.buildActivity(Gallery142570_Content.class, shadowOf(index).getNextStartedActivity()).setup();
        // Idling lets the pager create its pages before any test reads them.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static View page(final Gallery142570_Content activity)
    {
        // Reads the current position's page through the adapter's fragmentRefs and returns that
        // page's view.
        return activity.pagerAdapter.fragmentRefs.get(activity.pager.getCurrentItem()).get().getView();
    }

    private static TextView caption(final Gallery142570_Content activity)
    {
        return page(activity).findViewById(R.id.caption);
    }

    private static Intent chooserTarget(final Intent chooser)
    {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Asserts that the started intent is a chooser and returns the intent it wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensAtTheTappedPhotoAndTogglesItsCaption()
    {
        final ActivityController<Gallery142570_Content> controller = open(2);
        Gallery142570_Content activity = controller.get();
        // Position 2 is the third photo, titled Ocean, and the pager opens on it directly.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Ocean", ((TextView) page(activity).findViewById(R.id.title)).getText().toString());
        assertEquals("The deep blue sea", caption(activity).getText().toString());
        // Captions start visible.
        assertEquals(View.VISIBLE, caption(activity).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.captions);
        // Each click on the captions item flips the current page's caption between GONE and
        // VISIBLE.
        assertEquals(View.GONE, caption(activity).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, caption(activity).getVisibility());

        // Captions turned off stay off when the screen is recreated.
        shadowOf(activity).clickMenuItem(R.id.captions);
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        activity = controller.get();
        // Both the page and the hidden caption must come back after recreation, which rebuilds the
        // activity and its fragments.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(View.GONE, caption(activity).getVisibility());
    }

    @Test
    public void shareSendsTheCurrentPhotosProviderUri()
    {
        final Gallery142570_Content activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        // Position 1 maps to meadow.jpg, and the stream is that asset's provider URI, not a file
        // path.
        assertEquals(Uri.parse("content://com.mivorio.dev672710.app691068.provider.FileAssetProvider/"
                        + "Gallery142570/gallery_691068_672710_142570/meadow.jpg"),
                chooserTarget(shadowOf(activity).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperFromTheMenuExportsTheCurrentPhotoOnceGranted()
    {
        final Gallery142570_Content activity = open(3).get();
        // With a rationale due, the menu item shows an explanation dialog before any request is
        // made.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog issues the permission request with code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Discards the permission-request activity the shadow records, so the next started
        // activity read is the wallpaper chooser.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // 0 is PackageManager.PERMISSION_GRANTED; the grant is also set on the application, so a
        // later permission check passes.
        activity.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {0});
        // The copy lands in an app-named folder under the public Pictures directory.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Grim Reaper Wallpaper/wallpaper.jpg").length() > 0);
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(shadowOf(activity).getNextStartedActivity()).getAction());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare()
    {
        final Gallery142570_Content activity = open(0).get();
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity).findViewById(R.id.photo).createContextMenu(menu);
        // The menu holds two items, in group 1 and group 3; Gallery142570Test uses group 1 for
        // wallpaper and group 3 for share.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());

        // Selecting the share item must report it handled and start an ACTION_SEND chooser.
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_SEND, chooserTarget(shadowOf(activity).getNextStartedActivity()).getAction());
    }
}
