package cn.midetor.gm.manager;

import android.app.Activity;
import android.util.Log;

import cn.midetor.gm.AdHelper;
import cn.midetor.gm.AppConst;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

/**
 * Loads one banner per call; the listener is handed to each banner it loads.
 */
public class AdBannerManager {
    private static final String TAG = AppConst.TAG;
    /**
     * Kept for building banners and for the eCPM report.
     */
    private final Activity mActivity;
    private final GMBannerAdLoadCallback mGMBannerAdLoadCallback;
    private final GMBannerAdListener mGMBannerAdListener;
    private GMBannerAd mBannerAd;
    private String mAdUnitId;

    public AdBannerManager(Activity activity, GMBannerAdLoadCallback bannerAdLoadCallback, GMBannerAdListener bannerAdListener) {
        mActivity = activity;
        mGMBannerAdLoadCallback = bannerAdLoadCallback;
        mGMBannerAdListener = bannerAdListener;
    }

    // width and height in dp
    public void loadAdWithCallback(String adUnitId, int width, int height) {
        // Each call replaces the previous banner. Only the newest one is returned and reported.
        mAdUnitId = adUnitId;
        mBannerAd = new GMBannerAd(mActivity, adUnitId);
        // Set before loadAd so events from this load reach the listener.
        mBannerAd.setAdBannerListener(mGMBannerAdListener);
        mBannerAd.loadAd(width, height, mGMBannerAdLoadCallback);
    }

    public GMBannerAd getBannerAd() {
        return mBannerAd;
    }

    public void printLoadAdInfo() {
        Log.d(TAG, AppConst.TAG_PRE + " banner load info, adUnitId: " + mAdUnitId);
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, AppConst.TAG_PRE + " banner load fail info, adUnitId: " + mAdUnitId);
    }

    // 上报展示的ecpm
    public void printShowAdInfo() {
        if (mBannerAd != null) {
            // The eCPM is read at report time. With no banner loaded, nothing is sent.
            AdHelper.postEcpm(mActivity, mBannerAd.getShowEcpm());
        }
    }
}
