/*
 * Switches the activity between two kinds of screen in one layout: a tab strip bound to a
 * ViewPager, or a separate container that holds one fragment. onCreate and every handled menu
 * choice go through show. show first clears all fragments from the support FragmentManager and
 * then either sets a pager adapter or adds a single fragment, so only one screen's fragments exist
 * at a time. A handled item's title becomes the activity title.
 */
package com.brivatix.live2d;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivatix.live2d.adapter.HolidayPagerAdaptor;
import com.brivatix.live2d.adapter.MyPagerAdaptor;
import com.brivatix.live2d.ui.PrivacyFragment;
import com.brivatix.live2d.ui.ThreeHistoryFragment;
import com.brivatix.live2d.ui.TwoHistoryFragment;

/**
 * Opens on the live tabs; the options menu swaps in another screen, either tabs in the pager or
 * one fragment in the container.
 */
public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the one fragment that show adds when it is given no pager adapter, and is visible only
     * in that case.
     */
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        container = findViewById(R.id.container);
        // The binding is made once; with the default auto-refresh the tab strip follows whatever
        // adapter show later sets on the pager.
        tabLayout.setupWithViewPager(viewPager);
        // The first screen is built through the same path as the live menu item, so start-up and
        // that menu choice leave the same state.
        show(new MyPagerAdaptor(getSupportFragmentManager()), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fm = getSupportFragmentManager();
        int id = item.getItemId();
        // Each branch builds a new adapter or fragment, so returning to a screen never reuses the
        // old instances.
        if (id == R.id.menuLive) {
            show(new MyPagerAdaptor(fm), null);
        } else if (id == R.id.menuHoliday) {
            show(new HolidayPagerAdaptor(fm), null);
        } else if (id == R.id.menuTwoHistory) {
            show(null, new TwoHistoryFragment());
        } else if (id == R.id.menuThreeHistory) {
            show(null, new ThreeHistoryFragment());
        } else if (id == R.id.menuPrivacy) {
            show(null, new PrivacyFragment());
        } else {
            // Unknown ids return here and skip the title update below.
            return super.onOptionsItemSelected(item);
        }
        setTitle(item.getTitle());
        return true;
    }

    /**
     * Every fragment of the old screen goes (the pager's pages first, through their adapter), then
     * the new screen is shown: tabs, or else the page.
     */
    private void show(PagerAdapter tabs, Fragment page) {
        FragmentManager fm = getSupportFragmentManager();
        // Detaching comes before the transaction, so the old adapter's own handling of its pages
        // runs first and the loop then removes whatever fragments are still registered.
        viewPager.setAdapter(null);
        FragmentTransaction transaction = fm.beginTransaction();
        // getFragments gives only this manager's top-level fragments, and their child fragments go
        // with them.
        for (Fragment old : fm.getFragments()) {
            transaction.remove(old);
        }
        if (page != null) {
            transaction.add(R.id.container, page);
        }
        // commitNow runs synchronously, so the new adapter starts against a manager that no longer
        // holds the old fragments.
        transaction.commitNow();
        viewPager.setAdapter(tabs);
        // A non-null adapter shows the tab strip and pager and hides the container; a null one
        // does the reverse.
        tabLayout.setVisibility(tabs != null ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(tabs != null ? View.VISIBLE : View.GONE);
        container.setVisibility(tabs != null ? View.GONE : View.VISIBLE);
    }
}
