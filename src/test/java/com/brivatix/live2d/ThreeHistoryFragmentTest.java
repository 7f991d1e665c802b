/*
 * Checks that the 3D history screen lists the served results when video is off. When video is on,
 * it must hide the list and show an embedded video page in the WebView.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.brivatix.live2d.ui.ThreeHistoryFragment;

import org.junit.Test;

public class ThreeHistoryFragmentTest extends Harness {

    /**
     * A JSON member rather than a whole object, so each test splices it after its own "video"
     * flag. Each number is a string, so the leading zero of 093 must survive.
     */
    private static final String THREE_D = """
            "threed": [{"date": "2026-12-01", "number": "527"}, {"date": "2026-11-16", "number": "093"}]""";

    @Test
    public void videoOffListsTheResultsFromTheSocket() throws Exception {
        serve("{\"video\": false, " + THREE_D + "}");
        launch();
        select(R.id.menuThreeHistory);
        View screen = fragment(ThreeHistoryFragment.class).requireView();
        waitFor("the 3D results", () -> texts(screen).equals("2026-12-01 | 527 | 2026-11-16 | 093 | "));
        assertEquals(View.GONE, screen.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void videoOnHidesTheListAndLoadsTheVideoPage() throws Exception {
        serve("{\"video\": true, " + THREE_D + "}");
        launch();
        select(R.id.menuThreeHistory);
        View screen = fragment(ThreeHistoryFragment.class).requireView();
        WebView web = screen.findViewById(R.id.webView);
        waitFor("the video page", () -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rvThreeHistory).getVisibility());
        // The page is checked through the HTML last given to the WebView's loadData, which must
        // embed a YouTube player.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("https://www.youtube.com/embed/"));
    }
}
