/*
 * Lets the user set the seconds for each pose of one plan before starting it. The int extra
 * "idExercise" indexes both str_list_gym, for the title, and poseLists, for the pose names.
 * seconds is a parallel array that the row buttons edit in place. Start sends that same array as
 * "time_array", with the index as "id_position_exercise". The values live only in this activity,
 * so they start again at 30 each time it is created.
 */
package com.evvavo.yogadailyfitness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.R;

import java.util.Arrays;

/**
 * Shows the poses of the plan at "idExercise", each with its seconds (30 to start, changed by 5,
 * never under 5). Start opens YogaCustomExercise with the plan position and the seconds.
 */
public class ListPrepareWorkout extends AppCompatActivity {
    /**
     * Plan index 0 reads list_yoga1, so index 4 reads list_yoga5. This order has to follow
     * str_list_gym so the title names the plan whose poses are shown.
     */
    private int[] poseLists = { R.array.list_yoga1, R.array.list_yoga2, R.array.list_yoga3,
            R.array.list_yoga4, R.array.list_yoga5, R.array.list_yoga6, R.array.list_yoga7,
            R.array.list_yoga8 };
    private int position;
    private String[] poseNames;
    /**
     * Seconds for each pose, at the same index as poseNames; edited by the row buttons and sent as
     * they stand.
     */
    private int[] seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepare_workout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A missing extra opens plan 0.
        position = getIntent().getIntExtra("idExercise", 0);
        getSupportActionBar().setTitle(
                getResources().getStringArray(R.array.str_list_gym)[position]);
        poseNames = getResources().getStringArray(poseLists[position]);
        seconds = new int[poseNames.length];
        Arrays.fill(seconds, 30);

        ((ListView) findViewById(R.id.lvPoses)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return poseNames.length;
            }

            @Override
            public Object getItem(int i) {
                return poseNames[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View row, ViewGroup parent) {
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.prepare_workout_row, parent, false);
                }
                ((TextView) row.findViewById(R.id.tvPoseName)).setText(poseNames[i]);
                ((TextView) row.findViewById(R.id.tvSeconds)).setText(seconds[i] + " s");
                row.findViewById(R.id.btMinus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Math.max holds the floor: at 10 a tap gives 5, and at 5 a tap leaves 5.
                        seconds[i] = Math.max(5, seconds[i] - 5);
                        // Redraws the rows so the changed seconds text appears.
                        notifyDataSetChanged();
                    }
                });
                row.findViewById(R.id.btPlus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no upper bound; two taps from 30 give 40.
                        seconds[i] += 5;
                        notifyDataSetChanged();
                    }
                });
                return row;
            }
        });

        findViewById(R.id.btStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ListPrepareWorkout.this, YogaCustomExercise.class);
                i.putExtra("id_position_exercise", position);
                // Stored as an int array extra, so it is read back with getIntArrayExtra.
                i.putExtra("time_array", seconds);
                startActivity(i);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
