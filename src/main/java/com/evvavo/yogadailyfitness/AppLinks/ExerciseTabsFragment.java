/*
 * Shows two fixed tabs, instruction and exercise, above a ViewPager whose pages come from
 * TabsPagerAdapter. The tabs are added before the adapter is built, because the adapter takes the
 * tab count. Two listeners keep tab and page in step: a swipe selects the matching tab, and a tab
 * tap moves the pager.
 */
package com.evvavo.yogadailyfitness.AppLinks;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.adapters.TabsPagerAdapter;

public class ExerciseTabsFragment extends Fragment {

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_exercise_fragment, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.app_name_instruction)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.app_name_exercise)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Built after both addTab calls so the count it receives is 2. It uses the child fragment
        // manager because its pages live inside this fragment.
        TabsPagerAdapter adapter = new TabsPagerAdapter
                (getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Covers the swipe-to-tab direction; the listener below covers tab-to-page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index equals the page index because the tabs were added in page order.
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {             }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {             }
        });
    }
}
