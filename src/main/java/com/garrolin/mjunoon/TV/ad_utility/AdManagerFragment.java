package com.garrolin.mjunoon.TV.ad_utility;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.HashMap;

/**
 * A banner slot. The Bundle from AdConfiguration holds the unit id of each network under
 * "AD_UNITS" and the banner height under "AD_SIZE". The networks are tried in the order of
 * AdConfiguration.adPriority: when one fails (or has no unit) the next is asked. When all have
 * failed the slot hides itself and OnAddFailureListener.onAdFail is called, so the caller can drop
 * its row.
 */
public class AdManagerFragment extends Fragment {

    private HashMap<Integer, String> adUnits;
    private int adSize;
    private FrameLayout adContainer;
    private View adView;
    private OnAddFailureListener onAddFailureListener;

    /**
     * The second argument is true for the Home and info-panel slots and false elsewhere; nothing
     * in the tree shows a difference between the two, so it changes nothing here.
     */
    public static AdManagerFragment newInstance(Bundle adUnits, boolean flag) {
        AdManagerFragment fragment = new AdManagerFragment();
        fragment.setArguments(adUnits);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adUnits = (HashMap<Integer, String>) getArguments().getSerializable("AD_UNITS");
        adSize = getArguments().getInt("AD_SIZE");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        adContainer = new FrameLayout(inflater.getContext());
        adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return adContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showAd(0, 0);
    }

    public void setOnAddFailureListener(OnAddFailureListener onAddFailureListener) {
        this.onAddFailureListener = onAddFailureListener;
    }

    /**
     * Asks the network at this place in adPriority. Past the last one, every network has failed;
     * errorCode is the last network's error.
     */
    private void showAd(int index, int errorCode) {
        if (adContainer == null) {
            return;
        }
        if (index >= AdConfiguration.adPriority.length) {
            Log.e("AdManager", "no network served an ad [" + errorCode + "]");
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            if (onAddFailureListener != null) {
                onAddFailureListener.onAdFail(errorCode);
            }
            return;
        }
        int type = AdConfiguration.adPriority[index];
        String adUnitId = adUnits.get(type);
        if (adUnitId == null || adUnitId.isEmpty()) {
            showAd(index + 1, errorCode);
            return;
        }
        try {
            if (type == AdConfiguration.DFP) {
                // DFP is asked only when the server has switched it on.
                if (FrontEngine.getInstance().isAdDFP.equalsIgnoreCase("true")) {
                    loadDFP(index, adUnitId);
                } else {
                    showAd(index + 1, errorCode);
                }
            } else if (type == AdConfiguration.FACEBOOK) {
                loadFacebookAd(index, adUnitId);
            } else {
                // AdMob and NetLink both serve through an AdMob banner, with their own unit.
                loadAdMob(index, adUnitId);
            }
        } catch (Exception e) {
            // A network whose SDK cannot even start a request counts as failed.
            Log.e("AdManager", "network " + type + ": " + e);
            showAd(index + 1, AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    private void loadDFP(final int index, String adUnitId) {
        PublisherAdView view = new PublisherAdView(getContext());
        view.setAdSizes(new AdSize(AdSize.FULL_WIDTH, adSize));
        view.setAdUnitId(adUnitId);
        view.setAdListener(new BannerListener(index));
        addAdView(view);
        view.loadAd(new PublisherAdRequest.Builder().build());
    }

    private void loadAdMob(final int index, String adUnitId) {
        MobileAds.initialize(getContext(), getString(R.string.ad_mob_app_id));
        com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(getContext());
        view.setAdSize(new AdSize(AdSize.FULL_WIDTH, adSize));
        view.setAdUnitId(adUnitId);
        view.setAdListener(new BannerListener(index));
        addAdView(view);
        view.loadAd(new AdRequest.Builder().build());
    }

    private void loadFacebookAd(final int index, String adUnitId) {
        com.facebook.ads.AdView view = new com.facebook.ads.AdView(getContext(), adUnitId,
                adSize >= 90 ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        view.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdManager", "Facebook ad Error[" + adError.getErrorCode() + "]");
                showAd(index + 1, adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        addAdView(view);
        view.loadAd();
    }

    /** Puts the new banner in the slot in place of the one that failed. */
    private void addAdView(View view) {
        destroyAdView();
        adView = view;
        adContainer.addView(view);
    }

    private void destroyAdView() {
        if (adView instanceof com.google.android.gms.ads.AdView) {
            ((com.google.android.gms.ads.AdView) adView).destroy();
        } else if (adView instanceof PublisherAdView) {
            ((PublisherAdView) adView).destroy();
        } else if (adView instanceof com.facebook.ads.AdView) {
            ((com.facebook.ads.AdView) adView).destroy();
        }
        adView = null;
        adContainer.removeAllViews();
    }

    @Override
    public void onDestroyView() {
        destroyAdView();
        adContainer = null;
        super.onDestroyView();
    }

    /** AdMob, NetLink and DFP banners: a failure hands on to the next network. */
    private class BannerListener extends AdListener {
        private final int index;

        BannerListener(int index) {
            this.index = index;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e("AdManager", "network " + AdConfiguration.adPriority[index] + " ad Error[" + errorCode + "]");
            showAd(index + 1, errorCode);
        }
    }

    /**
     * Told once every network has failed, with the last network's error code.
     */
    public interface OnAddFailureListener {
        void onAdFail(int code);
    }
}
