/*
 * Checks the main screen: its title and six tiles, drawer items that replace the fragment or start
 * outside links, option menu links, the countdown voice setting, and the dialogs a back press
 * shows. Drawer selections go through selectDrawerItem, which idles the main looper so the
 * fragment change has happened before the test looks. Back press cases use dialogOnBack, which
 * writes the two dialog flags and the static back press counter first, then tells which dialog
 * appeared by the button it holds.
 */
package com.evvavo.yogadailyfitness;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ToggleButton;

import com.evvavo.yogadailyfitness.AppLinks.ExerciseTabsFragment;
import com.evvavo.yogadailyfitness.AppLinks.SettingsFragment;
import com.evvavo.yogadailyfitness.activities.MainActivity;
import com.evvavo.yogadailyfitness.util.AppUtils;
import com.evvavo.yogadailyfitness.util.Intervals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static void selectDrawerItem(MainActivity activity, int itemId) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // Fragment transactions from the selection are posted, so the looper must run before
        // findFragmentById sees the new fragment.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheMainMenu() throws Exception {
        MainActivity activity = TestApp.startMain();
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        int[] tiles = {R.id.yoga1, R.id.yoga2, R.id.yoga3, R.id.yoga4, R.id.yoga5, R.id.yoga6};
        for (int tile : tiles) {
            assertTrue(activity.findViewById(tile).isShown());
        }
    }

    @Test
    public void drawerItemsSwapTheScreenOrOpenTheirLinks() throws Exception {
        MainActivity activity = TestApp.startMain();
        selectDrawerItem(activity, R.id.nav_exercise);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ExerciseTabsFragment);
        assertEquals("Exercise", activity.getTitle().toString());
        selectDrawerItem(activity, R.id.nav_total);
        // The tab pages are child fragments, so after leaving the tabs only the new top fragment
        // remains in the activity's manager.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size()); // no stale tab pages

        selectDrawerItem(activity, R.id.nav_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // The rate item opens the store page, shows the thank-you toast and stores rating_dialog
        // as true.
        assertEquals("market://details?id=com.evvavo.yogadailyfitness", rate.getDataString());
        assertEquals(activity.getString(R.string.thank_for_your_review), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.readBoolean("rating_dialog"));
    }

    @Test
    public void optionsItemsStartTheirLinks() throws Exception {
        MainActivity activity = TestApp.startMain();
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share goes through a chooser, so the actual send intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.evvavo.yogadailyfitness"));

        shadowOf(activity).clickMenuItem(R.id.action_moreapp);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search"));
    }

    @Test
    public void settingsRowFlipsItsSwitchPreferenceAndFlag() throws Exception {
        MainActivity activity = TestApp.startMain();
        selectDrawerItem(activity, R.id.setting);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof SettingsFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.tickCountDownToggle);
        assertFalse(toggle.isChecked());

        activity.findViewById(R.id.tickCountDownSettingLayout).performClick();
        assertTrue(toggle.isChecked());
        // The default is false here and true at the second check, so each assertion only passes if
        // the key was really written.
        assertTrue(prefs.getBoolean("tts_countdown_voice", false));
        assertTrue(AppUtils.countdownVoice);

        activity.findViewById(R.id.tickCountDownSettingLayout).performClick();
        assertFalse(toggle.isChecked());
        assertFalse(prefs.getBoolean("tts_countdown_voice", true));
        assertFalse(AppUtils.countdownVoice);
    }

    /** Presses back with the counter and flags given and returns the id of the dialog's button. */
    private static int dialogOnBack(MainActivity activity, int count, boolean moreApp, boolean rating) {
        activity.saveBoolean("moreapp_dialog", moreApp);
        activity.saveBoolean("rating_dialog", rating);
        // One below the target because the press itself raises the counter by one, as the
        // back_press check after the table shows.
        Intervals.backPressCount = count - 1;
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismissed straight away so the next call starts with no open dialog; its views can still
        // be searched.
        dialog.dismiss();
        int[] buttons = {R.id.bt_ok, R.id.bt_rate, R.id.bt_yes};
        for (int button : buttons) {
            // The dialogs are told apart by which of these buttons they contain; 0 means none was
            // found.
            if (dialog.findViewById(button) != null) {
                return button;
            }
        }
        return 0;
    }

    @Test
    public void backPressShowsTheDialogOfItsCountAndFlags() throws Exception {
        MainActivity activity = TestApp.startMain();
        // Count 4 with no flags gives the ok dialog and count 3 the rate dialog, and
        // moreapp_dialog turns count 4 into rate; with rating_dialog, count 2 gives ok, while
        // count 5, or count 2 with both flags, gives the yes dialog.
        assertEquals(R.id.bt_ok, dialogOnBack(activity, 4, false, false));
        assertEquals(R.id.bt_rate, dialogOnBack(activity, 3, false, false));
        assertEquals(R.id.bt_rate, dialogOnBack(activity, 4, true, false));
        assertEquals(R.id.bt_ok, dialogOnBack(activity, 2, false, true));
        assertEquals(R.id.bt_yes, dialogOnBack(activity, 5, false, true));
        assertEquals(R.id.bt_yes, dialogOnBack(activity, 2, true, true));
        // The counter is also stored: the last call set it to 1 and the press made it 2.
        assertEquals(2, activity.readInt("back_press"));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // With the drawer open, a back press must only close it, showing no new dialog and leaving
        // the counter at 2.
        drawer.openDrawer(Gravity.START, false);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Dialog last = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        // The close animates, so the clock is advanced and computeScroll called to let the drawer
        // settle before its state is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals(2, Intervals.backPressCount);

        dialogOnBack(activity, 1, true, true);
        // The dialog was dismissed inside dialogOnBack, so it is shown again before its yes button
        // is clicked, which finishes the activity.
        ShadowDialog.getLatestDialog().show();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
