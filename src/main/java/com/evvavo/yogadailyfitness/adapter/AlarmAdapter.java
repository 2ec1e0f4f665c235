/*
 * Keeps the daily reminders in step in three places: an in-memory list, a preferences file and
 * AlarmManager. The constructor reads the saved list and schedules each entry. add assigns the
 * next id, then saves and schedules. delete removes by position, then saves and cancels. Every
 * change rewrites the stored list before notifyDataSetChanged refreshes the rows.
 */
package com.evvavo.yogadailyfitness.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.alarm.Alarm;
import com.evvavo.yogadailyfitness.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The saved reminders. They are kept under indexed keys ("title_0", "hour_0", ...) in the
 * "alarms" preferences file, and every one loaded is scheduled again, which is what
 * BootCompletedReceiver relies on after a reboot.
 */
public class AlarmAdapter extends BaseAdapter {
    private Context context;
    private SharedPreferences prefs;
    private AlarmManager alarmManager;
    private ArrayList<Alarm> alarms = new ArrayList<Alarm>();
    /**
     * Stored under "next_id" and only ever raised, so a deleted reminder's id is not handed out
     * again while the file lasts.
     */
    private int nextId;

    public AlarmAdapter(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("alarms", Context.MODE_PRIVATE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With no saved file, ids begin at 1 and the list starts empty.
        nextId = prefs.getInt("next_id", 1);
        int count = prefs.getInt("count", 0);
        // Entry i is read from keys with suffix i; for example, count 2 reads id_0 through
        // minute_0, then id_1 through minute_1.
        for (int i = 0; i < count; i++) {
            Alarm alarm = new Alarm(context);
            alarm.setId(prefs.getInt("id_" + i, 0));
            alarm.setTitle(prefs.getString("title_" + i, ""));
            alarm.setTime(prefs.getInt("hour_" + i, 0), prefs.getInt("minute_" + i, 0));
            alarms.add(alarm);
            // Scheduling a reminder that is already set does not double it: the rebuilt
            // PendingIntent is equal, and AlarmManager replaces an alarm set for an equal
            // PendingIntent.
            schedule(alarm);
        }
    }

    public void add(Alarm alarm) {
        // The id must be set before save and schedule, since both use it.
        alarm.setId(nextId++);
        alarms.add(alarm);
        save();
        schedule(alarm);
        notifyDataSetChanged();
    }

    public void delete(int position) {
        // remove(int) returns the removed Alarm, whose id rebuilds the PendingIntent to cancel;
        // the reminders after it shift down one position.
        Alarm alarm = alarms.remove(position);
        save();
        alarmManager.cancel(pendingIntent(alarm));
        notifyDataSetChanged();
    }

    /**
     * Rewrites the whole list; keys past the new count are left behind and never read.
     */
    private void save() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("next_id", nextId);
        editor.putInt("count", alarms.size());
        for (int i = 0; i < alarms.size(); i++) {
            Alarm alarm = alarms.get(i);
            editor.putInt("id_" + i, alarm.getId());
            editor.putString("title_" + i, alarm.getTitle());
            editor.putInt("hour_" + i, alarm.getHour());
            editor.putInt("minute_" + i, alarm.getMinute());
        }
        editor.apply();
    }

    /**
     * Equal for the same reminder, so cancel finds the alarm that schedule set.
     */
    private PendingIntent pendingIntent(Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        alarm.toIntent(intent);
        // Extras are ignored when PendingIntents are compared, so the request code is what keeps
        // reminders apart; FLAG_UPDATE_CURRENT writes this alarm's extras into any matching one.
        return PendingIntent.getBroadcast(context, alarm.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * First at the next hour:minute (tomorrow when it has passed today), then every day.
     */
    private void schedule(Alarm alarm) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        time.set(Calendar.MINUTE, alarm.getMinute());
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time equal to now counts as passed. At 09:30, reminders for 09:30 or 08:00 go to
        // tomorrow, while one for 10:00 fires today.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        // RTC_WAKEUP counts wall-clock time and wakes the device; INTERVAL_DAY repeats every 24
        // hours from the first time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent(alarm));
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are reminder ids, not positions.
        return alarms.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_row, parent, false);
        }
        Alarm alarm = alarms.get(position);
        ((TextView) convertView.findViewById(R.id.tvAlarmTime)).setText(alarm.getTimeText());
        ((TextView) convertView.findViewById(R.id.tvAlarmTitle)).setText(alarm.getTitle());
        Button deleteButton = (Button) convertView.findViewById(R.id.btDeleteAlarm);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one this view was last bound to; each delete calls
                // notifyDataSetChanged, which binds the rows again.
                delete(position);
            }
        });
        return convertView;
    }
}
