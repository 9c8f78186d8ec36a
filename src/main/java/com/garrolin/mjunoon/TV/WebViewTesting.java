/*
 * Opens a web page inside the app under a title bar with a back button. onCreate reads the heading
 * and the URL from intent extras whose keys are string resources, configures the WebView and
 * starts loading. It also attaches a WebChromeClient that updates a progress bar until the page
 * finishes.
 */
package com.garrolin.mjunoon.TV;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;

import customfont.views.CustomFontTextView;

public class WebViewTesting extends AppCompatActivity {

    WebView wbPage;
    ProgressBar pbPage;
    String URL = "";
    CustomFontTextView tvHeading;
    ImageView ivBack;
    String headingText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        // getStringExtra returns null when the extra is absent, which replaces the "" defaults
        // above.
        headingText = getIntent().getStringExtra(getResources().getString(R.string.key_heading_));
        URL = getIntent().getStringExtra(getResources().getString(R.string.key_url));
        tvHeading = findViewById(R.id.title);
        tvHeading.setText(headingText);
        ivBack = findViewById(R.id.back);
        // Debounced to 1000 ms, so repeated taps within a second lead to a single back action.
        ivBack.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        wbPage = findViewById(R.id.webview);
        pbPage = findViewById(R.id.pbPage);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        wbPage.setWebViewClient(new WebViewClient());
        wbPage.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Clearing the cache, including disk files because of the true argument, and the history
        // before the first load makes the page load fresh and starts the back history empty.
        wbPage.clearCache(true);
        wbPage.clearHistory();
        // JavaScript and DOM storage are turned on. Wide viewport with overview mode zooms out so
        // the page's full width fits the screen.
        WebSettings wvSetings = wbPage.getSettings();
        wvSetings.setDomStorageEnabled(true);
        wvSetings.setJavaScriptCanOpenWindowsAutomatically(true);
        wvSetings.setJavaScriptEnabled(true);
        wvSetings.setUseWideViewPort(true);
        wvSetings.setLoadWithOverviewMode(true);
        wbPage.loadUrl(URL);


        wbPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100. At 100 the bar is hidden and the WebView is
                // shown, and any lower value, such as at the start of a new navigation, brings the
                // bar back.
                pbPage.setProgress(newProgress);
                if (newProgress == 100) {
                    pbPage.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);

                } else {
                    pbPage.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
