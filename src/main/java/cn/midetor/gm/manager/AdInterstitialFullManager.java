package cn.midetor.gm.manager;

import android.app.Activity;
import android.util.Log;

import cn.midetor.gm.AdHelper;
import cn.midetor.gm.AppConst;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

/**
 * Loads one interstitial full-screen ad per call.
 */
public class AdInterstitialFullManager {
    private static final String TAG = AppConst.TAG;
    private final Activity mActivity;
    private final GMInterstitialFullAdLoadCallback mGMInterstitialFullAdLoadCallback;
    private GMInterstitialFullAd mGMInterstitialFullAd;
    private String mAdUnitId;

    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback interstitialFullAdLoadCallback) {
        mActivity = activity;
        mGMInterstitialFullAdLoadCallback = interstitialFullAdLoadCallback;
    }

    public void loadAdWithCallback(String adUnitId) {
        // Replaces any earlier ad. The getter and the report then refer to this one.
        mAdUnitId = adUnitId;
        mGMInterstitialFullAd = new GMInterstitialFullAd(adUnitId);
        // The result goes to the constructor's callback, which every load shares.
        mGMInterstitialFullAd.loadAd(mGMInterstitialFullAdLoadCallback);
    }

    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    public void printLoadAdInfo() {
        Log.d(TAG, AppConst.TAG_PRE + " interstitial full load info, adUnitId: " + mAdUnitId);
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, AppConst.TAG_PRE + " interstitial full load fail info, adUnitId: " + mAdUnitId);
    }

    // 上报展示的ecpm
    public void printShowAdInfo() {
        if (mGMInterstitialFullAd != null) {
            // Skipped before the first load and after destroy.
            AdHelper.postEcpm(mActivity, mGMInterstitialFullAd.getShowEcpm());
        }
    }

    public void destroy() {
        // Only drops the reference. Later reports send nothing and the getter returns null.
        mGMInterstitialFullAd = null;
    }
}
