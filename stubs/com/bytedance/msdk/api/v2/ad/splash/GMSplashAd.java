// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.splash;

import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class GMSplashAd extends GMBaseAd {
    private GMSplashAdListener mListener;

    public GMSplashAd(String adUnitId) {
        super(adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMNetworkRequestInfo networkRequestInfo, GMSplashAdLoadCallback callback) {
        load(callback::onSplashAdLoadFail, callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        markShown();
        container.removeAllViews();
        container.addView(placeholder(container.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        post(mListener::onAdShow);
        post(mListener::onAdDismiss);
    }
}
