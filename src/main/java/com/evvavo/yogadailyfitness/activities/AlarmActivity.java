/*
 * Hosts the reminder list. onCreate makes the toolbar the action bar, with the reminder title and
 * an up arrow, then puts a new ReminderFragment into the container. The up arrow simply finishes
 * this screen.
 */
package com.evvavo.yogadailyfitness.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evvavo.yogadailyfitness.AppLinks.ReminderFragment;
import com.evvavo.yogadailyfitness.R;

/**
 * The reminder screen opened from the main menu tile: a toolbar over ReminderFragment.
 */
public class AlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.app_name_reminder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // replace leaves a single ReminderFragment in fragment_container, whatever it held before.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ReminderFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
