/*
 * Drives the app's screens under Robolectric for the tests. startMain launches MainActivity as the
 * launcher does, click presses a view and takes the intent it queued, and open builds the screen
 * that intent names. Tests chain click into open, since Robolectric records started activities
 * rather than launching them.
 */
package com.evvavo.yogadailyfitness;

import android.app.Activity;
import android.content.Intent;

import com.evvavo.yogadailyfitness.activities.MainActivity;
import com.evvavo.yogadailyfitness.data.PoseStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the app started as the launcher starts it, and the screens a click opens.
 */
public class TestApp {
    /**
     * Starts MainActivity and waits until its background load has replaced PoseStore.poses, so no
     * load is left running into the next test.
     */
    public static MainActivity startMain() throws InterruptedException {
        // Holds the old list reference so the loop can detect the load by identity: the wait ends
        // once PoseStore.poses points to a different list, whatever that list holds.
        ArrayList<PoseStore.Pose> before = PoseStore.poses;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The wait gives up after ten seconds without failing, polling every 10 ms, so a load that
        // never assigns still returns the activity.
        long end = System.currentTimeMillis() + 10000;
        while (PoseStore.poses == before && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return activity;
    }

    /** Clicks a view of the activity and returns the intent of the screen it started. */
    public static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Takes the oldest started intent not yet consumed from the activity's shadow, which is
        // null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen that an intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
