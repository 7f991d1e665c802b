/*
 * Shows 2D results as tabbed pages: it titles the activity, then links a TabLayout to a ViewPager
 * whose pages come from HistoryPagerAdaptor.
 */
package com.brivatix.live2d.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivatix.live2d.R;
import com.brivatix.live2d.adapter.HistoryPagerAdaptor;

public class TwoHistoryFragment extends Fragment {

    private int selected;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_history, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle("2D results");

        View view = getView();
        // Without a view there is nothing to wire, so setup stops here.
        if(view == null) return;

        TabLayout tabLayout = view.findViewById(R.id.tabHistoryLayout);
        ViewPager pager = view.findViewById(R.id.historyViewPager);
        // Linking before setAdapter works because setupWithViewPager also follows later adapter
        // changes to build the tabs.
        tabLayout.setupWithViewPager(pager);
        // Uses this fragment's child manager, so the pages are owned by this fragment and go
        // with its view.
        HistoryPagerAdaptor adaptor = new HistoryPagerAdaptor(getChildFragmentManager());
        pager.setAdapter(adaptor);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }
}
