/*
 * Shows a reminder that has fired. Both onCreate and onNewIntent end in showAlarm, which rebuilds
 * an Alarm from the current intent and writes its title and HH:mm time to the screen. The close
 * button finishes the activity.
 */
package com.evvavo.yogadailyfitness.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.R;

/**
 * Opened by AlarmReceiver at a reminder's time; shows the reminder carried in the intent.
 */
public class AlarmNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_notification);
        showAlarm();

        Button closeButton = (Button) findViewById(R.id.btCloseAlarm);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * AlarmReceiver starts this screen SINGLE_TOP, so a reminder that fires while it is open
     * arrives here instead of in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before showAlarm, which reads getIntent; without it the earlier
        // reminder would be shown again.
        setIntent(intent);
        showAlarm();
    }

    private void showAlarm() {
        // fromIntent overwrites the fresh Alarm's default title with the carried one.
        Alarm alarm = new Alarm(this);
        alarm.fromIntent(getIntent());
        ((TextView) findViewById(R.id.tvAlarmTitle)).setText(alarm.getTitle());
        ((TextView) findViewById(R.id.tvAlarmTime)).setText(alarm.getTimeText());
    }
}
