/*
 * Supplies a fresh fragment for each page the pager asks for. Position 0 gets PoseListFragment and
 * every other position gets ExerciseListFragment. The number of pages is whatever the caller
 * passes.
 */
package com.evvavo.yogadailyfitness.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evvavo.yogadailyfitness.AppLinks.ExerciseListFragment;
import com.evvavo.yogadailyfitness.AppLinks.PoseListFragment;

/**
 * The pages of the exercise tabs: page 0 is the pose instructions, page 1 the exercise plans.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public TabsPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new PoseListFragment();
        }
        return new ExerciseListFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
