/*
 * Supplies the two tabs of the main results pager: position 0 builds TaiWanFragment titled +2D and
 * position 1 builds ThaiFragment titled 2D.
 */
package com.brivatix.live2d.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivatix.live2d.ui.TaiWanFragment;
import com.brivatix.live2d.ui.ThaiFragment;

public class MyPagerAdaptor extends FragmentStatePagerAdapter {
    public MyPagerAdaptor(FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen gets onResume, and
        // its neighbours stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;

        switch (position){
            case 0:
                fragment=new TaiWanFragment() ;
                // Enabling the options menu lets each tab add its own menu items while it is
                // shown.
                fragment.setHasOptionsMenu(true);
                break;
            case 1:
                fragment= new ThaiFragment();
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
        // The title stays empty for any position outside the two tabs.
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
