/*
 * Holds one reminder's id, title and time and moves them in and out of an Intent. toIntent writes
 * four extras that fromIntent reads back under the same keys. This is how AlarmAdapter's
 * PendingIntent carries a reminder to AlarmReceiver and to the AlarmNotification screen.
 */
package com.evvavo.yogadailyfitness.alarm;

import android.content.Context;
import android.content.Intent;

import com.evvavo.yogadailyfitness.R;

import java.util.Locale;

/**
 * One daily reminder. The id is the request code of its PendingIntent, so two reminders never
 * share one alarm.
 */
public class Alarm {
    private int id;
    private String title;
    private int hour;
    private int minute;

    /**
     * A new reminder is titled with the app's name until another title is set.
     */
    public Alarm(Context context) {
        title = context.getString(R.string.app_name);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * Takes hour 0 to 23 and minute 0 to 59, as the picker gives them; nothing here checks the
     * range.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * The time as HH:mm, 24-hour.
     */
    public String getTimeText() {
        // Locale.US keeps the digits ASCII whatever the device locale; 7 and 5 give "07:05".
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public void toIntent(Intent intent) {
        intent.putExtra("alarm_id", id);
        intent.putExtra("alarm_title", title);
        intent.putExtra("alarm_hour", hour);
        intent.putExtra("alarm_minute", minute);
    }

    public void fromIntent(Intent intent) {
        id = intent.getIntExtra("alarm_id", 0);
        // A missing title extra yields null, which replaces the default name; the int extras fall
        // back to 0.
        title = intent.getStringExtra("alarm_title");
        hour = intent.getIntExtra("alarm_hour", 0);
        minute = intent.getIntExtra("alarm_minute", 0);
    }
}
