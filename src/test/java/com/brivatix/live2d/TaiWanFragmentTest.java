/*
 * Checks TaiWanFragment, which shows at launch, against backend records. On an open day it
 * subscribes to a socket channel and shows each tick's set, value and number, until a tick with
 * blink_stop true switches the status icon. On a day listed as a TW holiday it shows the close
 * card with today's date and weekday and the latest result. Holiday dates are built from today in
 * the US "dd MMM" form, so the closed-day tests hold on any run date. The last test checks that
 * requested dates use Latin digits under a Myanmar locale.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.ui.TaiWanFragment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class TaiWanFragmentTest extends Harness {

    /**
     * Taken in the default zone and compared with the app's request dates and labels.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * True when the status ImageView's drawable was created from ic_correct, read through its
     * Robolectric shadow.
     */
    private boolean correct(TaiWanFragment live) {
        ImageView status = live.requireView().findViewById(R.id.ivStatus);
        return shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_correct;
    }

    @Test
    public void openDaySubscribesAndShowsEachTickUntilBlinkStops() throws Exception {
        serve("""
                {"live": {"TW": [
                  {"Set": "27,460.12", "Value": "2,901.44", "twod": "04", "blink_stop": false},
                  {"Set": "27,498.06", "Value": "3,187.63", "twod": "63", "blink_stop": true}]}}""");
        launch();
        TaiWanFragment live = fragment(TaiWanFragment.class);
        // Ticks arrive over the socket, so this waits for the first one to be rendered.
        waitFor("the first tick", () -> text(live, R.id.tvLiveSet).equals("27,460.12"));
        assertEquals("04", text(live, R.id.tvLive));
        assertEquals("2,901.44", text(live, R.id.tvLiveValue));
        // Only the date prefix is checked, because the time part depends on when the tick landed.
        assertTrue(text(live, R.id.tvLiveLastUpdate).startsWith("Updated: " + today + " "));
        // Commands are compared as exact JSON strings, so key order matters: command first, then
        // channel or date.
        assertTrue(backend.received.stream().anyMatch(c -> c.toString().equals(
                "{\"command\":\"subscribe\",\"channel\":\"Socket-Plus\"}")));
        assertTrue(backend.received.stream().anyMatch(c -> c.toString().equals(
                "{\"command\":\"twod-date-history-plus\",\"date\":\"" + today + "\"}")));
        // Before the blink_stop tick the icon is not ic_correct.
        assertTrue(!correct(live));

        waitFor("the blink to stop", () -> correct(live));
        assertEquals("63", text(live, R.id.tvLive));
        assertEquals("3,187.63", text(live, R.id.tvLiveValue));
        // After the stop tick, its number also appears in the result field.
        assertEquals("63", text(live, R.id.tvLiveResult));
    }

    @Test
    public void closedDayShowsTheCloseCardAndTheLatestResult() throws Exception {
        // Two TW results are served, and the screen is expected to show the later record, 51, and
        // not the first one, 00.
        serve("""
                {"holidays": {"TW": [{"date": "%s", "year": "%d", "reson": "Holiday"}]},
                 "results": {"TW": [
                  {"date": "2026-01-05", "time": "12:01 PM", "set": "23,100.50", "val": "2,500.10", "twod": "00"},
                  {"date": "2026-01-06", "time": "12:01 PM", "set": "23,155.71", "val": "2,610.42", "twod": "51"}]}}"""
                .formatted(today.format(DateTimeFormatter.ofPattern("dd MMM", Locale.US)), today.getYear()));
        launch();
        TaiWanFragment live = fragment(TaiWanFragment.class);
        waitFor("the close card", () -> live.requireView().findViewById(R.id.closeCard).getVisibility() == View.VISIBLE);
        assertEquals(today.toString(), text(live, R.id.tvCloseDate));
        assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US), text(live, R.id.tvCloseDay));
        // The set, value and number all come from the later record.
        assertEquals("51", text(live, R.id.tvLive));
        assertEquals("23,155.71", text(live, R.id.tvLiveSet));
        assertEquals("2,610.42", text(live, R.id.tvLiveValue));
        assertTrue(correct(live));
    }

    @Test
    public void closedDayWithNoResultYetShowsTheCloseCard() throws Exception {
        serve("""
                {"holidays": {"TW": [{"date": "%s", "year": "%d", "reson": "Holiday"}]}}"""
                .formatted(today.format(DateTimeFormatter.ofPattern("dd MMM", Locale.US)), today.getYear()));
        launch();
        TaiWanFragment live = fragment(TaiWanFragment.class);
        waitFor("the close card", () -> live.requireView().findViewById(R.id.closeCard).getVisibility() == View.VISIBLE);
        // The 200 ms pass lets any late result handling run; with no results the close date must
        // still read today.
        pass(200);
        assertEquals(today.toString(), text(live, R.id.tvCloseDate));
    }

    @Test
    @Config(qualifiers = "my")
    public void bothHistoryRequestsCarryTodayInLatinDigitsUnderAMyanmarLocale() throws Exception {
        serve("{}");
        MainActivity activity = launch();
        waitFor("the +2D history request", () -> backend.received.stream().anyMatch(c -> c.toString().equals(
                "{\"command\":\"twod-date-history-plus\",\"date\":\"" + today + "\"}")));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The second tab sends the same date with the command that has no -plus suffix.
        waitFor("the 2D history request", () -> backend.received.stream().anyMatch(c -> c.toString().equals(
                "{\"command\":\"twod-date-history\",\"date\":\"" + today + "\"}")));
    }
}
