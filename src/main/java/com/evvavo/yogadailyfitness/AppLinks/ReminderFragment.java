/*
 * Shows the saved daily reminders and a form for adding one. onViewCreated hands the list to an
 * AlarmAdapter built on the hosting activity. The add button then builds an Alarm from the title
 * field and the 24-hour time picker and passes it to the adapter, which numbers, saves and
 * schedules it. The fragment must be attached when its view is made, because getActivity supplies
 * the adapter's context.
 */
package com.evvavo.yogadailyfitness.AppLinks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.adapter.AlarmAdapter;
import com.evvavo.yogadailyfitness.alarm.Alarm;

public class ReminderFragment extends Fragment {

    private AlarmAdapter adapter;
    private EditText titleEdit;
    private TimePicker timePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminder_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.lvAlarms);
        titleEdit = (EditText) view.findViewById(R.id.etAlarmTitle);
        timePicker = (TimePicker) view.findViewById(R.id.tpAlarmTime);
        // The picker shows 24-hour time, the same form as the HH:mm text on each row;
        // getCurrentHour gives 0 to 23 either way.
        timePicker.setIs24HourView(true);
        Button addButton = (Button) view.findViewById(R.id.btAddAlarm);

        adapter = new AlarmAdapter(getActivity());
        listView.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Alarm is already titled with the app's name, kept when the field is empty.
                Alarm alarm = new Alarm(getActivity());
                // Trimming means a title of only spaces counts as empty and the default name
                // stays.
                String title = titleEdit.getText().toString().trim();
                if (title.length() > 0) {
                    alarm.setTitle(title);
                }
                alarm.setTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                adapter.add(alarm);
                // Only the title is cleared after an add; the picker keeps its time for the next
                // reminder.
                titleEdit.setText("");
            }
        });
    }
}
