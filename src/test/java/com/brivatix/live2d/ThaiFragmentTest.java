/*
 * Checks the Thai live page on three kinds of day: an open day with a live tick and today's two
 * draws, a holiday where a close card replaces the live figures, and a tick handed straight to the
 * fragment. Each test serves its data, launches the activity and turns the main pager to page 1 to
 * reach ThaiFragment. It then waits on a view's text before asserting, since the figures arrive
 * asynchronously.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.ui.ThaiFragment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;

public class ThaiFragmentTest extends Harness {

    @Test
    public void openDayShowsTicksAndTodaysMorningAndEveningResults() throws Exception {
        // Today's two records are listed evening first, so the rows must be filled by time, not by
        // order. The older 2026-01-05 record carries 00, which would show if a past day were taken
        // for today.
        String today = LocalDate.now().toString();
        serve("""
                {"live": {"TH": [{"Set": "1,392.88", "Value": "19,805.33", "twod": "85", "blink_stop": false}]},
                 "results": {"TH": [
                  {"date": "%1$s", "time": "4:30 PM", "set": "1,395.02", "val": "41,276.90", "twod": "20"},
                  {"date": "%1$s", "time": "12:01 AM", "set": "1,392.88", "val": "19,805.33", "twod": "85"},
                  {"date": "2026-01-05", "time": "4:30 PM", "set": "1,300.00", "val": "30,000.00", "twod": "00"}]}}"""
                .formatted(today));
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ThaiFragment live = fragment(ThaiFragment.class);
        waitFor("the evening result", () -> text(live, R.id.tvEveningLiveResult).equals("20"));
        // The trailing space requires something after the date, so the stamp must be today's date
        // followed by a time.
        waitFor("a tick", () -> text(live, R.id.tvLiveLastUpdate).startsWith("Updated: " + today + " "));
        // The fragment must have subscribed to the Socket-Normal channel and asked for today's
        // results by date.
        assertTrue(backend.received.stream().anyMatch(c -> c.toString().equals(
                "{\"command\":\"subscribe\",\"channel\":\"Socket-Normal\"}")));
        assertTrue(backend.received.stream().anyMatch(c -> c.toString().equals(
                "{\"command\":\"twod-date-history\",\"date\":\"" + today + "\"}")));
        assertEquals("85", text(live, R.id.tvLive));
        assertEquals("1,392.88", text(live, R.id.tvLiveSet));
        assertEquals("19,805.33", text(live, R.id.tvLiveValue));
        assertEquals("85", text(live, R.id.tvLiveResult));
        assertEquals("4:30 PM", text(live, R.id.tvEveningLiveTime));
        assertEquals("1,395.02", text(live, R.id.tvEveningLiveSet));
        assertEquals("41,276.90", text(live, R.id.tvEveningLiveValue));
    }

    @Test
    public void closedDayShowsTheCloseCardAndALoneEveningResultInTheEveningRow() throws Exception {
        // The holiday is today split the same way, a "dd MMM" day in US English with the year
        // apart. On 9 March 2026, for example, it reads "09 Mar" and "2026".
        LocalDate today = LocalDate.now();
        serve("""
                {"holidays": {"TH": [{"date": "%s", "year": "%d", "reson": "Holiday"}]},
                 "results": {"TH": [
                  {"date": "2026-01-05", "time": "12:01 AM", "set": "1,300.00", "val": "30,000.00", "twod": "00"},
                  {"date": "2026-01-06", "time": "4:30 PM", "set": "1,401.56", "val": "43,981.52", "twod": "61"}]}}"""
                .formatted(today.format(DateTimeFormatter.ofPattern("dd MMM", Locale.US)), today.getYear()));
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ThaiFragment live = fragment(ThaiFragment.class);
        waitFor("the close card", () -> live.requireView().findViewById(R.id.closeCard).getVisibility() == View.VISIBLE);
        assertEquals(today.toString(), text(live, R.id.tvCloseDate));
        // The latest day, 2026-01-06, has only a 4:30 PM result, so 61 must land in the evening
        // row while the morning set stays blank. The older day's 00 must not show.
        assertEquals("61", text(live, R.id.tvLive));
        assertEquals("4:30 PM", text(live, R.id.tvEveningLiveTime));
        assertEquals("1,401.56", text(live, R.id.tvEveningLiveSet));
        assertEquals("61", text(live, R.id.tvEveningLiveResult));
        assertEquals("", text(live, R.id.tvLiveSet));
    }

    @Test
    public void aMorningTickIsLabelledWithTheMorningDraw() throws Exception {
        // No data is served, so the figures checked below can come only from the tick passed in.
        serve("{}");
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ThaiFragment live = fragment(ThaiFragment.class);
        pass(200);
        String tick = """
                {"status": true, "data": {"Set": "1,392.88", "Value": "19,805.33", "twod": "85", "blink_stop": false,
                 "d": "2026-12-11 10:15:00"}}""";
        // The message field holds the tick as JSON text inside the frame, not as a nested object.
        live.onMessageReceive(new JSONObject().put("type", "Normal").put("message", tick).toString());
        pass(50);
        assertEquals("85", text(live, R.id.tvLive));
        // The 10:15 stamp falls before the 4:30 PM draw, so the tick is expected under the morning
        // draw's 12:01 AM label.
        assertEquals("12:01 AM", text(live, R.id.tvLiveTime));
    }
}
