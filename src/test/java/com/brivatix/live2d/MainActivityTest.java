/*
 * Drives MainActivity through every menu item against an empty backend and checks, after each
 * switch, which fragments exist. Harness.fragment also searches child fragment managers, so a page
 * nested inside a screen is found too. The count of close-day-plus commands shows that coming back
 * to the live screen creates a new live fragment that asks again.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brivatix.live2d.ui.HolidayFragment;
import com.brivatix.live2d.ui.PrivacyFragment;
import com.brivatix.live2d.ui.TWHistoryFragment;
import com.brivatix.live2d.ui.TWHolidayFragment;
import com.brivatix.live2d.ui.TaiWanFragment;
import com.brivatix.live2d.ui.ThreeHistoryFragment;
import com.brivatix.live2d.ui.TwoHistoryFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class MainActivityTest extends Harness {

    /**
     * Counts the socket commands whose "command" field equals close-day-plus among all that the
     * backend received.
     */
    private long closeDayRequests() {
        return backend.received.stream().filter(c -> c.get("command").getAsString().equals("close-day-plus")).count();
    }

    @Test
    public void opensOnLiveTabsAndEachMenuItemShowsItsScreen() throws Exception {
        serve("{}");
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("+2D", tabs.getTabAt(0).getText());
        assertEquals("2D", tabs.getTabAt(1).getText());
        // Exactly one request must arrive before leaving, so the second count later can only come
        // from the reopened tab.
        waitFor("the live tab's close-day request", () -> closeDayRequests() == 1);

        select(R.id.menuTwoHistory);
        assertNull(fragment(TaiWanFragment.class));
        assertEquals(View.GONE, tabs.getVisibility());
        assertNotNull(fragment(TwoHistoryFragment.class));
        // MainActivity adds only TwoHistoryFragment, so TWHistoryFragment is found among its child
        // fragments.
        assertNotNull(fragment(TWHistoryFragment.class));
        assertEquals("2D results", activity.getTitle().toString());

        select(R.id.menuThreeHistory);
        assertNull(fragment(TwoHistoryFragment.class));
        assertNull(fragment(TWHistoryFragment.class));
        assertNotNull(fragment(ThreeHistoryFragment.class));

        select(R.id.menuHoliday);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertNotNull(fragment(TWHolidayFragment.class));
        assertNotNull(fragment(HolidayFragment.class));

        select(R.id.menuPrivacy);
        assertNull(fragment(TWHolidayFragment.class));
        assertNotNull(fragment(PrivacyFragment.class));

        select(R.id.menuLive);
        assertNotNull(fragment(TaiWanFragment.class));
        // A second request proves the new live fragment opened its own socket.
        waitFor("the live tab to reconnect", () -> closeDayRequests() == 2);

        // show never adds to a back stack, so back finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
