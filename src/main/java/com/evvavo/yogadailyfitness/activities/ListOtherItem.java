/*
 * One list screen serves two contents, picked by the int extra "yoga_other_item". A single check
 * chooses both the title and the string array. Only the tips list gets a click listener, which
 * passes the tapped row index to TipsDetail as "tips_detail". Going back, by the back key or the
 * up arrow, plays a slide-right animation that mirrors the slide-left used going forward.
 */
package com.evvavo.yogadailyfitness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvavo.yogadailyfitness.R;

/**
 * Lists the tip titles (extra "yoga_other_item" 33333), a tap opening TipsDetail, or the yoga
 * benefits (44444), rows only.
 */
public class ListOtherItem extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoga_pose_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Any value but 33333, including the default 0 when the extra is missing, selects the
        // benefits list.
        boolean tips = getIntent().getIntExtra("yoga_other_item", 0) == 33333;
        getSupportActionBar().setTitle(tips ? R.string.app_name_tips : R.string.app_name_benefits);
        ListView list = (ListView) findViewById(R.id.lvGyms);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(
                        tips ? R.array.list_tips_title : R.array.list_benefits)));
        if (tips) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(ListOtherItem.this, TipsDetail.class);
                    // Only the row index is passed, so its meaning rests on the order of
                    // list_tips_title.
                    i.putExtra("tips_detail", position);
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the transition applies to the finish that super has just started.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so both ways out share the same animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
