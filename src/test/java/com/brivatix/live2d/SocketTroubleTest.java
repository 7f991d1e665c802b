package com.brivatix.live2d;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.services.ApiUtil;
import com.brivatix.live2d.stubs.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SocketTroubleTest extends Harness {

    private static AlertDialog dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withNoServerTheDialogsOkFinishesTheActivity() throws Exception {
        serve("{}").stop();
        MainActivity activity = launch();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyOtherSocketScreenShowsTheDialogWhenItsSocketFails() throws Exception {
        Backend gone = serve("{}");
        gone.stop();
        serve("{\"video\": false}");
        ApiUtil.ws_link = gone.wsUrl();
        MainActivity activity = launch();
        dialog().dismiss();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        dialog().dismiss();
        select(R.id.menuThreeHistory);
        AlertDialog threeD = dialog();
        threeD.dismiss();
        select(R.id.menuHoliday);
        waitFor("the 2D holidays' dialog", () -> ShadowDialog.getLatestDialog() != threeD);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whenTheServerStopsTheDialogsOkOpensANewSocket() throws Exception {
        Backend first = serve("{}");
        launch();
        waitFor("the subscription and the history request", () -> first.received.size() == 3);
        first.stop();
        AlertDialog reconnect = dialog();
        Backend second = serve("{}");
        reconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("a new socket", () -> second.openSockets() == 1);
        assertTrue(!controller.get().isFinishing());
    }
}
