/*
 * Builds the main menu from six tiles, each opening a different screen with the same slide
 * animations. Tiles 1 and 2 both open ListYogaPoses, and tiles 3 and 4 both open ListOtherItem;
 * each pair is told apart only by the integer extra it sends. Tiles 5 and 6 open ListYogaCustom
 * and AlarmActivity with no extras. All click wiring happens in onViewCreated, once the layout
 * inflated in onCreateView exists.
 */
package com.evvavo.yogadailyfitness.AppLinks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.activities.AlarmActivity;
import com.evvavo.yogadailyfitness.activities.ListOtherItem;
import com.evvavo.yogadailyfitness.activities.ListYogaCustom;
import com.evvavo.yogadailyfitness.activities.ListYogaPoses;

public class MainMenuFragment extends Fragment {

    /**
     * Set in onCreateView. The click wiring below uses the view passed to onViewCreated, not this
     * field.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each id must exist in main_fragment. If a lookup returns null, the matching
        // setOnClickListener call below throws a NullPointerException.
        LinearLayout yoga1 = (LinearLayout) view.findViewById(R.id.yoga1);
        LinearLayout yoga2 = (LinearLayout) view.findViewById(R.id.yoga2);
        LinearLayout yoga3 = (LinearLayout) view.findViewById(R.id.yoga3);
        LinearLayout yoga4 = (LinearLayout) view.findViewById(R.id.yoga4);
        LinearLayout yoga5 = (LinearLayout) view.findViewById(R.id.yoga5);
        LinearLayout yoga6 = (LinearLayout) view.findViewById(R.id.yoga6);
        //add click Listener events
        yoga1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listBodyIntent = new Intent(getActivity(), ListYogaPoses.class);
                // The yoga2 tile uses the same key with a different value, so the target screen
                // can tell the two tiles apart only by this number.
                listBodyIntent.putExtra("yoga_poses", 11111);
                startActivity(listBodyIntent);
                // Called right after startActivity, as Android requires, so these enter and exit
                // animations replace the default transition for this launch.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        yoga2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listBodyIntent = new Intent(getActivity(), ListYogaPoses.class);
                listBodyIntent.putExtra("yoga_poses", 22222);
                startActivity(listBodyIntent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        yoga3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listBodyIntent = new Intent(getActivity(), ListOtherItem.class);
                // ListOtherItem gets its own key rather than the one ListYogaPoses uses. The yoga4
                // tile reuses this key with its own value.
                listBodyIntent.putExtra("yoga_other_item", 33333);
                startActivity(listBodyIntent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        yoga4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listBodyIntent = new Intent(getActivity(), ListOtherItem.class);
                listBodyIntent.putExtra("yoga_other_item", 44444);
                startActivity(listBodyIntent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        yoga5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the first four tiles, this tile starts its screen with no extras.
                Intent listBodyIntent = new Intent(getActivity(), ListYogaCustom.class);
                startActivity(listBodyIntent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        yoga6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also starts without extras, followed by the same transition as the other tiles.
                Intent listBodyIntent = new Intent(getActivity(), AlarmActivity.class);
                startActivity(listBodyIntent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

            }
        });
    }
}
