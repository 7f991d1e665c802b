/*
 * Shows a fixed privacy policy page in a WebView once the activity exists, and sets the activity
 * title to match.
 */
package com.brivatix.live2d.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivatix.live2d.R;

public class PrivacyFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle("Privacy Policy");
        View view = getView();
        if (view == null)
            return;

        WebView webView = view.findViewById(R.id.webView);
        // JavaScript is turned on so scripted pages render; no other WebView setting is changed.
        webView.getSettings().setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://sites.google.com/view/sample-policy/home");
    }
}
