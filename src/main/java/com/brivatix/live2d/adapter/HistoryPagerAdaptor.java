/*
 * Supplies a two-tab pager for the history screens: position 0 is the +2D history fragment and
 * position 1 is the 2D one, with getItem and getPageTitle keyed on the same positions.
 */
package com.brivatix.live2d.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivatix.live2d.ui.THHistoryFragment;
import com.brivatix.live2d.ui.TWHistoryFragment;

public class HistoryPagerAdaptor extends FragmentStatePagerAdapter {
    public HistoryPagerAdaptor(FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab in the resumed state,
        // while the other stays started.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;

        switch (position){
            case 0:
                fragment= new TWHistoryFragment();
                // Each tab fragment is created fresh and asked to contribute to the options menu.
                fragment.setHasOptionsMenu(true);
                break;
            case 1:
                fragment= new THHistoryFragment();
                fragment.setHasOptionsMenu(true);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title="";
        switch (position){
            case 0:
                title="+2D";
                break;
            case 1:
                title="2D";
                break;
        }
        return title;
    }
}
