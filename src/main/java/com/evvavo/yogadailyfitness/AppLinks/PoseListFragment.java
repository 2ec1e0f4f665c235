/*
 * Lists every pose in the shared PoseStore and opens a detail screen for the one the user picks.
 * Before any view exists, onCreate builds two inputs: drawable ids resolved from a string array of
 * image names, and pose names copied from PoseStore.poses. onViewCreated passes both to
 * PoseAdapter. A row tap starts YogaDetail with the tapped position, and an interstitial ad is
 * also requested on three fixed rows.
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
import com.evvavo.yogadailyfitness.adapters.PoseAdapter;
import com.evvavo.yogadailyfitness.activities.YogaDetail;
import com.evvavo.yogadailyfitness.data.PoseStore;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;

public class PoseListFragment extends Fragment {
    View rootView;
    private String[] poseNames;
    private String[] poseImageNames;
    private int[] poseImageIds;
    private PoseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poseImageNames = getActivity().getResources().getStringArray(R.array.test_nameImage);
        poseImageIds = new int[this.poseImageNames.length];
        // getIdentifier returns 0 when no drawable has the given name, so a misspelled entry gives
        // id 0 instead of throwing.
        for(int i=0; i< poseImageNames.length; i++) {
            poseImageIds[i] = getResources().getIdentifier(poseImageNames[i], "drawable", getActivity().getPackageName());
        }
        // Reads the static list as it stands at this moment. If nothing has been added yet, count
        // is 0 and the list shows no names.
        int count = PoseStore.poses.size();
        poseNames = new String[count];
        for(int i=0; i< count; i++){
            poseNames[i] = PoseStore.poses.get(i).name;
        }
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
        adapter = new PoseAdapter(getActivity(), poseNames, poseImageIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // add start activity
                Intent intent_yoga_detail = new Intent(getActivity(), YogaDetail.class);
                // Names were copied in list order, so this position is also the index of the pose
                // in PoseStore.poses.
                intent_yoga_detail.putExtra("id_position_yoga", position);
                startActivity(intent_yoga_detail);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                // Zero-based positions 7, 17 and 29 are the 8th, 18th and 30th rows.
                if (position == 7 || position == 17 || position == 29) {
                    // show ad function
                    InterstitialAdHelper.getInstance(getActivity()).showAd();
                }
            }
        });
    }
}
