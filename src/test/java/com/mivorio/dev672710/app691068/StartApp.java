/*
 * Resolves the launcher activity through the package manager, builds it with Robolectric, runs
 * pending main-thread work, then prints its title and the text views by walking the view tree from
 * the decor view. Everything happens in one test method, and its only output is standard output.
 */
package com.mivorio.dev672710.app691068;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the launcher activity from the manifest and prints what its screen shows. The normal
 * test run skips it; README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If no activity matches the intent, resolveActivity returns null and the next line throws
        // NullPointerException.
        final ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // setup() drives the activity through create, start and resume. Passing main makes it the
        // activity's getIntent().
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Runs tasks queued on the main looper, so text set by posted work is printed.
        shadowOf(getMainLooper()).idle();
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(final View view)
    {
        // isShown is false when this view or any ancestor is not VISIBLE, so text inside hidden
        // containers is skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth-first and pre-order, so lines print in child order.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
