/*
 * Shows a web page full screen. The view inflates a title, a back arrow, a WebView and a progress
 * bar, then loads FrontEngine's GAME_URL, which is read once each time the view is created. The
 * bar tracks loading until the page reports 100. The back arrow defers to the activity's back
 * handling, and onDestroyView destroys the WebView, so the page is built again with each new view.
 */
package com.garrolin.mjunoon.TV.KheloJeeto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

/**
 * The game page ("Ye Khel Junoon Ka") opened from the home screen's game icon: a WebView on
 * FrontEngine.GAME_URL, which the slider reply sets.
 */
public class WebViewFragment extends Fragment {

    WebView wbPage;
    ProgressBar pbPage;

    public WebViewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view, container, false);
        CustomFontTextView tvHeading = view.findViewById(R.id.title);
        tvHeading.setText("Ye Khel Junoon Ka");
        ImageView ivBack = view.findViewById(R.id.back);
        ivBack.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // getActivity() is null once the fragment is detached, so a late click then does
                // nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        wbPage = view.findViewById(R.id.webview);
        pbPage = view.findViewById(R.id.pbPage);
        // Links stay inside this WebView.
        wbPage.setWebViewClient(new WebViewClient());
        WebSettings settings = wbPage.getSettings();
        // JavaScript and DOM storage are turned on for the loaded page; wide viewport with
        // overview mode scales a page laid out wider than the screen down to the WebView's width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wbPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; the bar hides only at exactly 100 and shows again
                // when a later load reports less, for example 10 on a link tap.
                pbPage.setProgress(newProgress);
                pbPage.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // The URL is read only here, so a GAME_URL that changes after the view is made shows only
        // when the view is created again.
        wbPage.loadUrl(FrontEngine.getInstance().GAME_URL);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Frees the WebView with its view; wbPage must not be used after this point.
        wbPage.destroy();
        super.onDestroyView();
    }
}
