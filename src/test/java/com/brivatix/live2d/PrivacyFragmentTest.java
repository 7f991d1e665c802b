/*
 * Opens the privacy screen and checks, through Robolectric's WebView shadow, the URL the WebView
 * last loaded. It also checks that onOptionsItemSelected copied the menu item's title onto the
 * activity.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class PrivacyFragmentTest extends Harness {

    @Test
    public void loadsThePolicyPage() throws Exception {
        serve("{}");
        launch();
        select(R.id.menuPrivacy);
        WebView web = controller.get().findViewById(R.id.webView);
        assertEquals("https://sites.google.com/view/sample-policy/home", shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy Policy", controller.get().getTitle().toString());
    }
}
