/*
 * On each broadcast it receives, constructs an AlarmAdapter with the receiver's context and then
 * discards it.
 */
package com.evvavo.yogadailyfitness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvavo.yogadailyfitness.adapter.AlarmAdapter;

public class BootCompletedReceiver extends BroadcastReceiver 
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        AlarmAdapter alarms = new AlarmAdapter(context);
    }
}
