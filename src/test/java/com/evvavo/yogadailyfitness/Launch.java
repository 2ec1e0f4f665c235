/*
 * Prints the launcher screen's title and the text of its six tiles. The activity is resolved
 * through the manifest's MAIN/LAUNCHER entry rather than named, so the output follows whatever the
 * manifest marks.
 */
package com.evvavo.yogadailyfitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: finds the launcher activity through the manifest's MAIN/LAUNCHER filter, starts it
 * under Robolectric and prints what the screen shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match; an empty result throws IndexOutOfBoundsException.
        ActivityInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("Screen: " + activity.getTitle());
        // Tiles are the views yoga1 to yoga6, and each one's first child must be a TextView or the
        // cast fails.
        for (int i = 1; i <= 6; i++) {
            ViewGroup tile = (ViewGroup) activity.findViewById(
                    activity.getResources().getIdentifier("yoga" + i, "id", context.getPackageName()));
            System.out.println("Tile " + i + ": " + ((TextView) tile.getChildAt(0)).getText());
        }
    }
}
