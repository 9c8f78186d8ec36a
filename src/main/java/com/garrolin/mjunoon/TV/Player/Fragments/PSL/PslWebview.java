/*
 * A dialog that shows a web page in an embedded WebView with JavaScript enabled, keeping a
 * progress bar visible until loading reaches 100 and only then revealing the page. The URL is
 * passed to the constructor. All views are set up in onCreate, which the Dialog framework runs on
 * the first show, and a close icon dismisses the dialog.
 */
package com.garrolin.mjunoon.TV.Player.Fragments.PSL;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;

public class PslWebview extends Dialog {
    String Url;
    Context context;
    WebView wbPage;
    ProgressBar pbPage;

    public PslWebview(Activity context, String URL) {
        super(context, R.style.dialog_slidUpPolling);
        this.context = context;
        this.Url = URL;
    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.psl_webview);
        // A transparent window background lets the layout's own shape show. Clearing the blur flag
        // leaves the content behind the dialog unblurred.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);


        wbPage = (WebView) findViewById(R.id.webview);
        // The page stays hidden until the chrome client reports progress 100.
        wbPage.setVisibility(View.GONE);
        pbPage = (ProgressBar) findViewById(R.id.pbPage);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        wbPage.setWebViewClient(
                new WebViewClient()); // WebViewClient allows you to handle
        // onPageFinished and override Url loading.


        wbPage.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = wbPage.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode makes the page fit the WebView's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        wbPage.loadUrl(FrontEngine.getInstance().PSL_URL);

        wbPage.loadUrl(Url);

        // Progress 100 hides the bar and shows the page. Any lower value shows the bar again, for
        // instance when a link inside the page starts a new load.
        wbPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                pbPage.setProgress(progress);
                if (progress == 100) {

                    pbPage.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);

                } else {
                    pbPage.setVisibility(View.VISIBLE);

                }

            }


        });

    }
}
