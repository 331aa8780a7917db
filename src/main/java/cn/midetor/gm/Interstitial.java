/*
 * Loads an interstitial ad and shows it once cached, keeping all state in static fields shared by
 * every caller. The first start call creates the display listener and the load manager, and later
 * calls reuse them. Each start records the activity, clears the loaded flag and requests a load
 * with the interstitial code ID from AppConfig.adConfig. The load callbacks set the flag, and the
 * cached callback calls show, which attaches the listener and displays the ad on the most recently
 * recorded activity.
 */
package cn.midetor.gm;

import android.app.Activity;
import android.util.Log;

import cn.midetor.constant.AppConfig;
import cn.midetor.gm.manager.AdInterstitialFullManager;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

import java.util.Map;

public class Interstitial {
    private static final String TAG = "Interstitial";
    /**
     * Created on the first start call and kept afterwards; its load callbacks read and write the
     * static fields below.
     */
    private static AdInterstitialFullManager mAdInterstitialManager;
    private static String mAdUnitId;
    private static GMInterstitialFullAdListener interstitialListener;
    private static boolean mLoadSuccess;
    private static boolean mIsLoadedAndShow;
    private static Activity mActivity;

    public static void start(final Activity mContext){
        try {
            // The manager is built with the first caller's activity; later starts from other
            // activities only update mActivity.
            if (mAdInterstitialManager  == null) {
                initListener();
                initAdLoader(mContext);
            }
            mActivity = mContext;
            // Reset before each load; only the load-success and cached callbacks set it true
            // again.
            mLoadSuccess = false;
            //设置加载并展示，默认只加载
            mIsLoadedAndShow = true;
            if (mAdInterstitialManager != null) {
                mAdInterstitialManager.loadAdWithCallback(AppConfig.adConfig.getInterstitial());
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "start" + " Interstitial error: ", e);
        }
    }


    //---------------------------方法封装---------------------------


    public static void initListener() {
        // Every callback here only logs; none of them changes the static load state.
        interstitialListener = new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                Log.d(TAG, "onInterstitialFullShow");
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                Log.d(TAG, "onInterstitialFullShowFail");
            }

            @Override
            public void onInterstitialFullClick() {
                Log.d(TAG, "onInterstitialFullClick");
            }

            @Override
            public void onInterstitialFullClosed() {
                Log.d(TAG, "onInterstitialFullClosed");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map customData = rewardItem.getCustomData();
                // Only the gdt network's transId is logged; other network names and missing custom
                // data fall through to the plain log line.
                if (customData != null && customData.get("adnName") != null) {
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt":
                            Log.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                            break;
                        default:
                            break;
                    }
                }
                Log.d(TAG, "onRewardVerify");
            }
        };
    }

    public static void initAdLoader(final Activity activity) {

        mAdInterstitialManager = new AdInterstitialFullManager(activity, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                // On failure nothing is shown, and the failing networks' details are only logged.
                mLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                mAdInterstitialManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullAdLoad() {
                mLoadSuccess = true;
                Log.e(TAG, "load interaction ad success ! ");
                mAdInterstitialManager.printLoadAdInfo();
                mAdInterstitialManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                mLoadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
                // This is the only place that triggers display. It uses the activity of the latest
                // start call.
                if (mIsLoadedAndShow) {
                    show(mActivity);
                }
            }
        });
    }

    private static void show(final Activity activity) {
        // All three conditions must hold and the SDK must report the ad ready; otherwise the call
        // does nothing.
        if (mLoadSuccess && mAdInterstitialManager != null && mAdInterstitialManager.getGMInterstitialFullAd() != null) {
            if (mAdInterstitialManager.getGMInterstitialFullAd().isReady()) {

                // The listener is attached just before showAd, so the display callbacks go to the
                // logging listener built in initListener.
                mAdInterstitialManager.getGMInterstitialFullAd().setAdInterstitialFullListener(interstitialListener);
                mAdInterstitialManager.getGMInterstitialFullAd().showAd(activity);
            }
        }
    }

}
