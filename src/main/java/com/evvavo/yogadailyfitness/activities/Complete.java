/*
 * Sets the done layout and wires its close button to finish this activity; nothing is kept or
 * passed back.
 */
package com.evvavo.yogadailyfitness.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evvavo.yogadailyfitness.R;

/**
 * The end screen of YogaExercise and YogaCustomExercise: says the workout is done. Its button and
 * back close it.
 */
public class Complete extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete);
        // No cast is needed, since setOnClickListener belongs to View.
        findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
