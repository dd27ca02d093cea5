/*
 * Shows the bundled acknowledgements text in a WebView with file access and JavaScript turned off.
 * Any intent action other than the acknowledgements action throws. Screen views are tracked under
 * the name tos.
 */
package com.norletix.apps.fabby.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import unnamed.FragmentHostActivity;
import unnamed.WebViewCloseClickListener;

public class WebViewActivity extends FragmentHostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(false);
        String action = getIntent().getAction();
        if (!"com.fabbyhair.android.ACTION_SHOW_ACKNOWLEDGEMENTS".equals(action)) {
            // A null action becomes the text null in the message, giving Incorrect action
            // detected: null.
            throw new IllegalArgumentException(String.valueOf(action).length() != 0 ? "Incorrect action detected: ".concat(String.valueOf(action)) : new String("Incorrect action detected: "));
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_large);
        findViewById(R.id.webViewContainer).setPadding(padding, 0, padding, 0);
        webView.loadUrl("file:///android_asset/fabby-acknowledgements.txt");
        findViewById(R.id.backButton).setOnClickListener(new WebViewCloseClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("tos");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("tos");
    }
}
