/*
 * Supplies a two-tab pager for the holiday screens: position 0 builds TWHolidayFragment under the
 * +2D title and position 1 builds HolidayFragment under the 2D title.
 */
package com.brivatix.live2d.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivatix.live2d.ui.HolidayFragment;
import com.brivatix.live2d.ui.TWHolidayFragment;

public class HolidayPagerAdaptor  extends FragmentStatePagerAdapter {
    public HolidayPagerAdaptor(FragmentManager fm) {
        // Only the visible tab is moved to resumed, and FragmentStatePagerAdapter may destroy
        // off-screen fragments while keeping just their saved state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;

        switch (position){
            case 0:
                fragment= new TWHolidayFragment();
                fragment.setHasOptionsMenu(true);
                break;
            case 1:
                fragment= new HolidayFragment();
                fragment.setHasOptionsMenu(true);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the cases handled in getItem and getPageTitle.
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
