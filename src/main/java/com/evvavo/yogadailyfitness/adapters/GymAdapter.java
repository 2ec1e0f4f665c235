package com.evvavo.yogadailyfitness.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.R;

/**
 * One row a plan: its image, its name and how many poses it holds. The three arrays are parallel.
 */
public class GymAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;
    private final int[] poseCounts;
    private final int[] imageIds;

    public GymAdapter(Context context, String[] names, int[] poseCounts, int[] imageIds) {
        this.context = context;
        this.names = names;
        this.poseCounts = poseCounts;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_gym, parent, false);
        ((ImageView) row.findViewById(R.id.imgRow)).setImageResource(imageIds[position]);
        ((TextView) row.findViewById(R.id.tvRowName)).setText(names[position]);
        ((TextView) row.findViewById(R.id.tvRowCount)).setText(
                context.getString(R.string.pose_count, poseCounts[position]));
        return row;
    }
}
