package com.brivatix.live2d;

import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.services.ApiUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The toasts of the REST screens: +2D holidays, then the 2D results' +2D and 2D tabs. */
public class RestErrorTest extends Harness {

    private void expectToastOnEachScreen(String text) {
        select(R.id.menuHoliday);
        waitFor(text + " on +2D holidays", () -> ShadowToast.shownToastCount() == 1);
        select(R.id.menuTwoHistory);
        waitFor(text + " on +2D results", () -> ShadowToast.shownToastCount() == 2
                && ShadowToast.getTextOfLatestToast().equals(text));
        ((ViewPager) controller.get().findViewById(R.id.historyViewPager)).setCurrentItem(1, false);
        waitFor(text + " on 2D results", () -> ShadowToast.shownToastCount() == 3
                && ShadowToast.getTextOfLatestToast().equals(text));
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
        ApiUtil.link = backend.restUrl() + "missing/";
        launch();
        expectToastOnEachScreen("Error!");
    }

    @Test
    public void noServerShowsNoInternet() throws Exception {
        serve("{}").stop();
        launch();
        expectToastOnEachScreen("No internet!");
    }
}
