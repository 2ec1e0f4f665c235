/*
 * Tests daily reminders from creation to delivery. A reminder added on the alarm screen or the
 * drawer page is listed, counted in the alarms preferences and scheduled with AlarmManager as a
 * daily repeating alarm aimed at AlarmReceiver. Firing that alarm starts AlarmNotification with
 * the saved title and time. Deleting a row cancels its alarm, and BootCompletedReceiver schedules
 * the saved reminders again. addReminder fills the fields and presses add, and extraTitle reads
 * the title carried in a scheduled alarm.
 */
package com.evvavo.yogadailyfitness;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvavo.yogadailyfitness.activities.AlarmActivity;
import com.evvavo.yogadailyfitness.activities.MainActivity;
import com.evvavo.yogadailyfitness.alarm.Alarm;
import com.evvavo.yogadailyfitness.alarm.AlarmNotification;
import com.evvavo.yogadailyfitness.receiver.AlarmReceiver;
import com.evvavo.yogadailyfitness.receiver.BootCompletedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real AlarmManager service, through which the test reads and fires what the app
     * schedules.
     */
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private static void addReminder(android.app.Activity screen, String title, int hour, int minute) {
        ((EditText) screen.findViewById(R.id.etAlarmTitle)).setText(title);
        TimePicker picker = (TimePicker) screen.findViewById(R.id.tpAlarmTime);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        screen.findViewById(R.id.btAddAlarm).performClick();
    }

    private static String extraTitle(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The title is read from the intent saved in the PendingIntent, so it is what the receiver
        // gets when the alarm fires.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_title");
    }

    @Test
    public void addedReminderIsListedSavedScheduledAndOpensItsNotification() throws Exception {
        MainActivity main = TestApp.startMain();
        AlarmActivity screen = TestApp.open(AlarmActivity.class, TestApp.click(main, R.id.yoga6));
        addReminder(screen, "Evening stretch", 21, 30);

        ListView list = (ListView) screen.findViewById(R.id.lvAlarms);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Evening stretch", ((Alarm) list.getAdapter().getItem(0)).getTitle());
        assertEquals(1, app.getSharedPreferences("alarms", 0).getInt("count", 0));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.interval);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());

        // fireAlarm sends the PendingIntent and idle() runs the receiver, which starts the
        // notification screen on the application.
        alarms.fireAlarm(scheduled);
        shadowOf(app.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmNotification.class.getName(), shown.getComponent().getClassName());
        AlarmNotification notification = TestApp.open(AlarmNotification.class, shown);
        assertEquals("Evening stretch", ((TextView) notification.findViewById(R.id.tvAlarmTitle)).getText().toString());
        // 21:30 comes from the 21 and 30 set in the picker.
        assertEquals("21:30", ((TextView) notification.findViewById(R.id.tvAlarmTime)).getText().toString());
    }

    @Test
    public void drawerReminderTakesTheAppNameDeletesAndReschedulesAtBoot() throws Exception {
        MainActivity main = TestApp.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alarm, 0);
        shadowOf(main.getMainLooper()).idle();
        // An empty title falls back to the app name; the order of scheduled alarms is not fixed,
        // so either entry may carry it.
        addReminder(main, "", 7, 5);
        addReminder(main, "Morning", 6, 0);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertTrue(main.getString(R.string.app_name).equals(extraTitle(scheduled.get(0)))
                || main.getString(R.string.app_name).equals(extraTitle(scheduled.get(1))));

        ListView list = (ListView) main.findViewById(R.id.lvAlarms);
        // Deleting row 0 removes the app-name reminder and cancels its alarm, leaving only Morning
        // scheduled.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btDeleteAlarm).performClick();
        assertEquals(1, list.getAdapter().getCount());
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals("Morning", extraTitle(scheduled.get(0)));

        // getNextScheduledAlarm removes the remaining alarm, as a reboot would, so the boot
        // receiver must schedule Morning again from stored data without bringing back the deleted
        // reminder.
        alarms.getNextScheduledAlarm();
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals("Morning", extraTitle(scheduled.get(0)));
    }
}
