/*
 * Opens the url extra. With is_otherBrowser true it starts an ACTION_VIEW intent and finishes
 * without a layout. Otherwise it takes its title from the title extra and loads the url in a
 * full-screen WebView.
 */
package com.selvivia.nhnovel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows url, or hands it to the system browser with is_otherBrowser. */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (getIntent().getBooleanExtra("is_otherBrowser", false)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
            // Returning here means no WebView is built for a screen that is already finishing.
            return;
        }
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
