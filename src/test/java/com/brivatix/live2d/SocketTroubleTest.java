/*
 * Checks the socket-backed screens against a backend that is absent, stopped mid-session or
 * silent. A failed socket is expected to show an AlertDialog. Its positive button either finishes
 * the activity or, in the reconnect test, opens a new socket on which the screen repeats its
 * requests. The last test installs a default uncaught-exception handler to show that a socket
 * failing after its screen was removed throws on no thread.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.brivatix.live2d.services.ApiUtil;
import com.brivatix.live2d.stubs.Backend;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SocketTroubleTest extends Harness {

    private static AlertDialog dialog() {
        // ShadowDialog tracks the most recently created dialog, and the wait ends only once that
        // dialog is showing.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withNoServerTheDialogsOkFinishesTheActivity() throws Exception {
        // With no server at all, the live tab's socket fails right at launch.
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
        // REST calls are answered by the second backend, while every socket points at the first,
        // already stopped one.
        ApiUtil.ws_link = gone.wsUrl();
        MainActivity activity = launch();
        dialog().dismiss();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        dialog().dismiss();
        select(R.id.menuThreeHistory);
        AlertDialog threeD = dialog();
        threeD.dismiss();
        select(R.id.menuHoliday);
        // The dismissed 3D dialog is still the latest, so the wait is for a different dialog to
        // appear.
        waitFor("the 2D holidays' dialog", () -> ShadowDialog.getLatestDialog() != threeD);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(50);
        assertTrue(activity.isFinishing());
    }

    /**
     * The server stops under the screen once it has asked for command, the last of its requests;
     * Ok opens a new socket, on which the screen asks its requests again.
     */
    private void reconnectsAndAsksAgainFor(String command) throws Exception {
        Backend first = backend;
        waitFor(command, () -> asked(first, command));
        // Stopping the backend drops the open socket, which should raise the reconnect dialog.
        first.stop();
        AlertDialog reconnect = dialog();
        // The new backend starts before Ok is pressed, and serve also points ApiUtil at it, so the
        // fresh socket can connect.
        Backend second = serve("{}");
        reconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(command + " on a new socket", () -> asked(second, command));
    }

    private static boolean asked(Backend backend, String command) {
        return backend.received.stream().anyMatch(c -> c.get("command").getAsString().equals(command));
    }

    @Test
    public void whenTheServerStopsTheDialogsOkOpensANewSocketAndAsksAgain() throws Exception {
        serve("{}");
        MainActivity activity = launch();
        reconnectsAndAsksAgainFor("twod-date-history-plus");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        reconnectsAndAsksAgainFor("twod-date-history");
        select(R.id.menuHoliday);
        reconnectsAndAsksAgainFor("holiday");
        // On this path Ok reconnects and must not finish the activity.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aSocketThatFailsAfterItsScreenWentAwayReachesNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // This loopback listener accepts connections but never answers, so the app's socket
        // handshake stays pending.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The timeout makes accept fail after 10 s instead of blocking the test.
            silent.setSoTimeout(10000);
            serve("{}");
            ApiUtil.ws_link = "ws://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/";
            launch();
            Socket unanswered = silent.accept();
            // The live screen is removed while its socket is still waiting, and the close below
            // then makes that socket fail afterwards.
            select(R.id.menuPrivacy);
            unanswered.close();
            silent.close();
            pass(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An exception thrown on any thread would be collected here and fail the comparison.
        assertEquals(List.of(), crashes);
    }
}
