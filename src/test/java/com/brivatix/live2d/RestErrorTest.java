/*
 * Makes every REST call fail in one of three ways: a backend with no records whose replies the
 * test expects to carry a false status, a base URL under a path the backend does not serve, and a
 * stopped server. The last test leaves each screen before its reply arrives, so the callbacks'
 * isAdded checks must swallow the reply.
 */
package com.brivatix.live2d;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.services.ApiUtil;
import com.brivatix.live2d.ui.TWHistoryFragment;
import com.brivatix.live2d.ui.TWHolidayFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The toasts of the REST screens: +2D holidays, then the 2D results' +2D and 2D tabs; none once the
 * screen is gone.
 */
public class RestErrorTest extends Harness {

    private void expectToastOnEachScreen(String text) {
        select(R.id.menuHoliday);
        // One toast here comes from the holiday screen's first tab.
        waitFor(text + " on +2D holidays", () -> ShadowToast.shownToastCount() == 1);
        select(R.id.menuTwoHistory);
        // A second toast with this text comes from the results screen's first tab.
        waitFor(text + " on +2D results", () -> ShadowToast.shownToastCount() == 2
                && ShadowToast.getTextOfLatestToast().equals(text));
        ((ViewPager) controller.get().findViewById(R.id.historyViewPager)).setCurrentItem(1, false);
        waitFor(text + " on 2D results", () -> ShadowToast.shownToastCount() == 3
                && ShadowToast.getTextOfLatestToast().equals(text));
        // The test passes only if this text was shown and the count is still three, so no extra
        // toast has come from another page.
        waitFor("only " + text, () -> ShadowToast.showedToast(text) && ShadowToast.shownToastCount() == 3);
    }

    @Test
    public void statusFalseShowsSomethingWrong() throws Exception {
        serve("{}");
        launch();
        expectToastOnEachScreen("Something wrong!");
    }

    @Test
    public void httpErrorShowsError() throws Exception {
        serve("{}");
        // The server stays reachable, but every request path is unknown to it, so the calls are
        // expected to get error statuses.
        ApiUtil.link = backend.restUrl() + "missing/";
        launch();
        expectToastOnEachScreen("Error!");
    }

    @Test
    public void noServerShowsNoInternet() throws Exception {
        // The server is stopped before launch, so every connection is refused.
        serve("{}").stop();
        launch();
        expectToastOnEachScreen("No internet!");
    }

    /** Opens the screen, and leaves it as soon as its page has asked the server. */
    private void leaveAsSoonAsItAsks(int screen, Class<? extends Fragment> page) {
        controller.get().onOptionsItemSelected(menu().findItem(screen));
        // Main-looper tasks run one at a time, up to 1000, until the page is resumed and its
        // onResume has sent the request.
        for (int task = 0; task < 1000 && (fragment(page) == null || !fragment(page).isResumed()); task++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        controller.get().onOptionsItemSelected(menu().findItem(R.id.menuPrivacy));
        // The 500 ms lets any reply reach the main looper after the screen is gone.
        pass(500);
    }

    @Test
    public void aReplyAfterItsScreenWentAwayShowsNoToast() throws Exception {
        serve("{}");
        launch();
        leaveAsSoonAsItAsks(R.id.menuHoliday, TWHolidayFragment.class);
        leaveAsSoonAsItAsks(R.id.menuTwoHistory, TWHistoryFragment.class);
        // Zero toasts shows that every late callback returned early.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
