package com.brivatix.live2d;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivatix.live2d.services.ApiUtil;
import com.brivatix.live2d.stubs.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * Shared set-up of the tests and the start: the stand-in backend on loopback, MainActivity against
 * it, and a main looper run alongside real time while the backend's replies come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    protected Backend backend;
    protected ActivityController<MainActivity> controller;

    /** Starts the stand-in with these records and points the app at it. */
    protected Backend serve(String json) throws Exception {
        backend = new Backend(json);
        backend.start();
        // ApiUtil's static links are overwritten here, so serve has to run before launch for the
        // activity to reach this backend.
        ApiUtil.link = backend.restUrl();
        ApiUtil.ws_link = backend.wsUrl();
        return backend;
    }

    protected MainActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The options menu, as MainActivity's menu resource gives it. */
    protected Menu menu() {
        // A fresh menu on each call; its items serve only for their ids and titles.
        Menu menu = new RoboMenu(controller.get());
        controller.get().getMenuInflater().inflate(R.menu.main, menu);
        return menu;
    }

    protected void select(int menuId) {
        controller.get().onOptionsItemSelected(menu().findItem(menuId));
        // Gives the swapped-in pages and their first main-looper tasks time to run.
        pass(50);
    }

    protected <T extends Fragment> T fragment(Class<T> type) {
        return fragment(controller.get().getSupportFragmentManager(), type);
    }

    /** The first fragment of that type in fm, or among its fragments' own children. */
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment fragment : fm.getFragments()) {
            // Depth first: the history screens keep their tab pages in their own child fragment
            // manager.
            T found = type.isInstance(fragment) ? type.cast(fragment) : fragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** Lets that much time pass, on the main looper's clock too. */
    protected static void pass(long millis) {
        try {
            // Real sleep lets the backend and network threads make progress; idleFor then moves
            // the paused looper's clock by the same amount so due tasks run.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of wall clock, polled every 50 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pass(50);
        }
    }

    /** The texts of the TextViews on screen under view, in order, each followed by " | ". */
    protected static String texts(View view) {
        // isShown covers the ancestors' visibility; getGlobalVisibleRect drops views laid out off
        // screen, such as a ViewPager's pages beside the current one.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty TextViews add nothing, so texts "A", "" and "B" give "A | B | ".
            return text.length() == 0 ? "" : text + " | ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @After
    public void tearDown() throws Exception {
        // A test may fail before it reaches launch or serve.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }
}
