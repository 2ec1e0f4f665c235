/*
 * Shows a fixed list of exercise routines and opens the one the user picks. onCreate loads the
 * routine names from a string array. onViewCreated hands those names, with the parallel counts and
 * images arrays, to GymAdapter. A row tap starts YogaExercise with the row position, and a tap on
 * the fourth row also requests an interstitial ad.
 */
package com.evvavo.yogadailyfitness.AppLinks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.adapters.GymAdapter;
import com.evvavo.yogadailyfitness.activities.YogaExercise;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;

public class ExerciseListFragment extends Fragment {
    View rootView;
    private String[] gymNames;
    /**
     * This array matches the images array and the names array index by index, so row i shows
     * names[i], counts[i] and images[i]. All three must be kept in the same order, and each holds
     * eight entries here.
     */
    private int[] counts = {5, 5, 5, 5, 7, 6, 5, 6};
    private GymAdapter adapter;
    private int[] images = {R.drawable.yo_02, R.drawable.yo_06, R.drawable.yo_04,
            R.drawable.yo_50, R.drawable.yo_21, R.drawable.yo_12,
            R.drawable.yo_01, R.drawable.yo_05};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get the array of names
        gymNames = getActivity().getResources().getStringArray(R.array.str_list_gym);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instruction_fragment, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.lvGyms);
        //pass the values to the adapter
        adapter = new GymAdapter(getActivity(), gymNames, counts, images);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // add start activity
                Intent intent_exercise = new Intent(getActivity(), YogaExercise.class);
                // The zero-based row position is the only data passed, and the receiving activity
                // must read it under this same key.
                intent_exercise.putExtra("id_position_exercise", position);
                startActivity(intent_exercise);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                // Position 3 is the fourth row. The ad is requested only after startActivity and
                // the transition call have run.
                if (position == 3) {
                    // show ad function
                    InterstitialAdHelper.getInstance(getActivity()).showAd();
                }
            }
        });
    }
}
