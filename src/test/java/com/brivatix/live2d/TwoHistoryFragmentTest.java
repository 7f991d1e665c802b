/*
 * Checks both 2D history tabs: the +2D tab fed by TW results and the 2D tab fed by TH, reached by
 * turning the history pager to page 1. Rows must come one per date, newest date first, with a
 * day's 12:01 AM result ahead of its 4:30 PM one. A reused row must also show no other day's
 * evening figures.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.ui.THHistoryFragment;
import com.brivatix.live2d.ui.TWHistoryFragment;

import org.junit.Test;

public class TwoHistoryFragmentTest extends Harness {

    @Test
    public void bothTabsListTheResultsGroupedByDateNewestFirst() throws Exception {
        // Each market lists its older day first, and TH's 2026-01-05 lists evening before morning,
        // so the expected text proves both orders are imposed.
        serve("""
                {"results": {
                  "TW": [
                   {"date": "2026-01-05", "time": "12:01 PM", "set": "23,100.50", "val": "2,500.10", "twod": "00"},
                   {"date": "2026-01-06", "time": "12:01 PM", "set": "23,155.71", "val": "2,610.42", "twod": "51"}],
                  "TH": [
                   {"date": "2026-01-05", "time": "4:30 PM", "set": "1,401.56", "val": "43,981.52", "twod": "61"},
                   {"date": "2026-01-05", "time": "12:01 AM", "set": "1,398.24", "val": "21,344.07", "twod": "47"},
                   {"date": "2026-01-06", "time": "12:01 AM", "set": "1,392.88", "val": "19,805.33", "twod": "85"}]}}""");
        launch();
        select(R.id.menuTwoHistory);
        waitFor("the +2D results", () -> texts(fragment(TWHistoryFragment.class).requireView()).equals(
                "2026-01-06 | 12:01 PM | 23,155.71 | 2,610.42 | 51 | "
                        + "2026-01-05 | 12:01 PM | 23,100.50 | 2,500.10 | 00 | "));

        ((ViewPager) controller.get().findViewById(R.id.historyViewPager)).setCurrentItem(1, false);
        // Waiting for the first date keeps the full comparison from running on a list that is
        // still empty.
        waitFor("the 2D results", () -> texts(fragment(THHistoryFragment.class).requireView()).startsWith("2026-01-06"));
        assertEquals("2026-01-06 | 12:01 AM | 1,392.88 | 19,805.33 | 85 | "
                        + "2026-01-05 | 12:01 AM | 1,398.24 | 21,344.07 | 47 | 4:30 PM | 1,401.56 | 43,981.52 | 61 | ",
                texts(fragment(THHistoryFragment.class).requireView()));
    }

    @Test
    public void aRowReusedForADayWithOneResultShowsNoOtherDaysEveningResult() throws Exception {
        // Builds TH results for 2026-01-01 to 2026-01-12, where only days 7 to 12 also get a 4:30
        // PM result of 99. Day 3, for example, gives one record dated "2026-01-03".
        StringBuilder results = new StringBuilder();
        for (int day = 1; day <= 12; day++) {
            String date = "\"date\": \"2026-01-%02d\", ".formatted(day);
            results.append("{" + date + "\"time\": \"12:01 AM\", \"set\": \"1,300.00\", \"val\": \"1.00\", \"twod\": \"00\"},");
            if (day > 6) {
                results.append("{" + date + "\"time\": \"4:30 PM\", \"set\": \"1,400.00\", \"val\": \"2.00\", \"twod\": \"99\"},");
            }
        }
        // Drops the trailing comma so the records form a valid JSON array.
        serve("{\"results\": {\"TH\": [" + results.deleteCharAt(results.length() - 1) + "]}}");
        launch();
        select(R.id.menuTwoHistory);
        ((ViewPager) controller.get().findViewById(R.id.historyViewPager)).setCurrentItem(1, false);
        RecyclerView rows = controller.get().findViewById(R.id.rvTHHistory);
        waitFor("the 2D results", () -> rows.getChildCount() > 0);
        // Forty scrolls of 100 pixels run the list to its end, so rows first bound to days with an
        // evening result get rebound to days 1 to 6.
        for (int i = 0; i < 40; i++) {
            rows.scrollBy(0, 100);
            pass(10);
        }
        // With newest first, the oldest day, 2026-01-01, must be the last row on screen, which
        // proves the end was reached.
        assertEquals("2026-01-01", ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvHDate)).getText().toString());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row still on screen is then one of the first six days, so a 99 here could only
            // be left over from a reused row.
            assertEquals("", ((TextView) rows.getChildAt(i).findViewById(R.id.tvHResultPM)).getText().toString());
        }
    }
}
