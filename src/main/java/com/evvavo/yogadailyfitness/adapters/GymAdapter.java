/*
 * Reuses PoseAdapter's row binding with its own row layout and adds a pose-count line. Setting
 * rowLayout in the constructor works because the superclass inflates only in getView, after
 * construction.
 */
package com.evvavo.yogadailyfitness.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.R;

/**
 * One row a plan: its image and name, as a pose row, and how many poses it holds. The three
 * arrays are parallel.
 */
public class GymAdapter extends PoseAdapter {
    private final int[] poseCounts;

    public GymAdapter(Context context, String[] names, int[] poseCounts, int[] imageIds) {
        super(context, names, imageIds);
        this.poseCounts = poseCounts;
        rowLayout = R.layout.row_gym;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.tvRowCount)).setText(
                context.getString(R.string.pose_count, poseCounts[position]));
        return row;
    }
}
