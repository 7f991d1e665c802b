/*
 * Serves holidays for both markets, opens the holiday menu and compares the visible texts of each
 * tab. The first tab's TWHolidayFragment lists the TW records. HolidayFragment on the second tab
 * lists the TH record. texts joins the TextViews on screen in order, so each expected string fixes
 * both the order and the format of date, year and reason.
 */
package com.brivatix.live2d;

import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.ui.HolidayFragment;
import com.brivatix.live2d.ui.TWHolidayFragment;

import org.junit.Test;

public class HolidayTest extends Harness {

    @Test
    public void bothTabsListTheirMarketsHolidays() throws Exception {
        serve("""
                {"holidays": {
                  "TW": [{"date": "01 Jan", "year": "2026", "reson": "New Year's Day"},
                         {"date": "28 Feb", "year": "2026", "reson": "Peace Memorial Day"}],
                  "TH": [{"date": "13 Apr", "year": "2026", "reson": "Songkran Festival"}]}}""");
        launch();
        select(R.id.menuHoliday);
        // waitFor polls because the records arrive asynchronously from the backend.
        waitFor("the +2D holidays", () -> texts(fragment(TWHolidayFragment.class).requireView()).equals(
                " (01 Jan,2026)  | New Year's Day |  (28 Feb,2026)  | Peace Memorial Day | "));

        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        waitFor("the 2D holidays", () -> texts(fragment(HolidayFragment.class).requireView()).equals(
                " (13 Apr,2026)  | Songkran Festival | "));
    }
}
