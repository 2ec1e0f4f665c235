/*
 * Turns an alarm broadcast into an AlarmNotification screen: the alarm's data is read from the
 * incoming intent and written into a new intent that starts that activity.
 */
package com.evvavo.yogadailyfitness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvavo.yogadailyfitness.alarm.AlarmNotification;
import com.evvavo.yogadailyfitness.alarm.Alarm;

public class AlarmReceiver extends BroadcastReceiver
{
    private final String tag = "AlarmMe";
    public AlarmReceiver()
    {        
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent alarm_activity_intent = new Intent(context, AlarmNotification.class);

        Alarm alarm = new Alarm(context);        
        alarm.fromIntent(intent);        
        alarm.toIntent(alarm_activity_intent);
        
        
        // A receiver's context has no task, so NEW_TASK is needed to start an activity; SINGLE_TOP
        // reuses the screen when it is already on top.
        alarm_activity_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Log.i(tag, "AlarmReceiver.onReceive('" + alarm.getTitle() + "')");

        context.startActivity(alarm_activity_intent);
    }
}
