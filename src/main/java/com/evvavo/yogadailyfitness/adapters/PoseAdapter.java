/*
 * Binds an image and a name to each list row. Subclasses change the inflated layout through
 * rowLayout, which must contain imgRow and tvRowName, and may extend getView to fill further
 * views.
 */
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
 * One row a pose: its image and its name. names and imageIds are parallel; the row count is the
 * number of names.
 */
public class PoseAdapter extends BaseAdapter {
    protected final Context context;
    private final String[] names;
    private final int[] imageIds;
    /**
     * Protected so a subclass can swap the layout; it is used only when a row is inflated, not
     * when convertView is reused.
     */
    protected int rowLayout = R.layout.row_pose;

    public PoseAdapter(Context context, String[] names, int[] imageIds) {
        this.context = context;
        this.names = names;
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView from the list is reused as it stands, taken to be inflated from the same
        // rowLayout.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        ((ImageView) row.findViewById(R.id.imgRow)).setImageResource(imageIds[position]);
        ((TextView) row.findViewById(R.id.tvRowName)).setText(names[position]);
        return row;
    }
}
