/*
 * Shows a full-screen interstitial ad as soon as it is cached, then closes the activity when the
 * ad is closed. onCreate reads the ad unit id from the "codeId" extra, builds the display listener
 * and the loader, and starts the load. The load callback records success in mLoadSuccess and, once
 * the ad is cached, calls showInterFullAd, which attaches the display listener and shows the ad.
 * The display listener mostly logs and toasts; its close event finishes the activity, and
 * onDestroy then releases the manager.
 */
package cn.midetor.gm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.midetor.alpha.R;
import cn.midetor.gm.manager.AdInterstitialFullManager;
import cn.midetor.gm.util.TToast;
import cn.midetor.util.ExtrasUtil;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

import java.util.Map;

public class InterstitialFullActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initAdLoader and owned by this activity until onDestroy releases it.
     */
    private AdInterstitialFullManager mAdInterstitialFullManager;

    private Context mContext;
    private GMInterstitialFullAdListener mGMInterstitialFullAdListener;

    private boolean mLoadSuccess;//广告是否加载成功
    /**
     * Set to true in onCreate before loading starts, so the cached callback shows the ad without
     * any user action.
     */
    private boolean mIsLoadedAndShow;//加载广告后是否立即展示

    private static final String TAG = "TTAD";
    /**
     * Static, so all instances share it; each onCreate overwrites it with the incoming "codeId"
     * extra.
     */
    private static String mAdUnitId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intersitial_full_ad);
        // Context used by the toasts in both the display listener and the load callback.
        mContext = getBaseContext();

        mAdUnitId = ExtrasUtil.getString(getIntent().getExtras(), "codeId");
        // The listener must exist before loading starts, because the cached callback can call
        // showInterFullAd, which hands mGMInterstitialFullAdListener to the ad.
        initListener();
        initAdLoader();
        // Both flags are set before the load call so the load callbacks see a cleared success flag
        // and auto-show enabled.
        mLoadSuccess = false;
        mIsLoadedAndShow = true;
        // Only starts the request; success, failure and caching are reported through the callback
        // built in initAdLoader.
        mAdInterstitialFullManager.loadAdWithCallback(mAdUnitId);
    }

    @Override
    public void initListener() {
        mGMInterstitialFullAdListener = new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                Toast.makeText(mContext, "插全屏广告show", Toast.LENGTH_LONG).show();
                Log.d(TAG, "onInterstitialFullShow");

            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                Toast.makeText(mContext, "插全屏广告展示失败", Toast.LENGTH_LONG).show();
                Log.d(TAG, "onInterstitialFullShowFail");
            }

            @Override
            public void onInterstitialFullClick() {
                Toast.makeText(mContext, "插全屏广告click", Toast.LENGTH_LONG).show();
                Log.d(TAG, "onInterstitialFullClick");

            }

            @Override
            public void onInterstitialFullClosed() {
                Toast.makeText(mContext, "插全屏广告close", Toast.LENGTH_LONG).show();
                Log.d(TAG, "onInterstitialFullClosed");

                // Closing the ad is the only display event that ends this activity.
                goToMainActivity();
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
                Toast.makeText(mContext, "插全屏广告onAdOpened", Toast.LENGTH_LONG).show();
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(mContext, "插全屏广告onAdLeftApplication", Toast.LENGTH_LONG).show();
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();
                // Only a non-null "adnName" entry is read. It is cast to String, and just the
                // "gdt" case logs the transaction id; any other name falls through with only the
                // generic log below.
                if (customData != null && customData.get("adnName") != null) {
                    String adNetworkPlatformName = (String) customData.get("adnName");
                    switch (adNetworkPlatformName) {
                        case "gdt":
                            Log.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                            break;
                    }
                }
                Log.d(TAG, "onRewardVerify");
                TToast.show(InterstitialFullActivity.this, "onRewardVerify！");

            }
        };

    }

    @Override
    public void initAdLoader() {
        mAdInterstitialFullManager = new AdInterstitialFullManager(this, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                // A failed load keeps the flag false, so a later showInterFullAd call toasts the
                // load-first message instead of showing.
                mLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullAdLoad() {
                // A successful load marks the ad usable but does not show it; showing waits for
                // the cached callback.
                mLoadSuccess = true;
                Log.e(TAG, "load interaction ad success ! ");
                TToast.show(mContext, "插全屏加载成功！");
                mAdInterstitialFullManager.printLoadAdInfo();
                mAdInterstitialFullManager.printLoadFailAdnInfo();

            }

            @Override
            public void onInterstitialFullCached() {
                // The success flag is set again here, so showInterFullAd passes its first check
                // even if this callback comes without onInterstitialFullAdLoad.
                mLoadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
                TToast.show(mContext, "插全屏缓存成功！");
                //此处使用Boolean变量控制是否立即展示广告
                if (mIsLoadedAndShow) {
                    showInterFullAd();
                }
            }
        });
    }

    private void showInterFullAd() {
        // Two gates: the load flag and the manager must both be present, and then the ad object
        // must exist and report isReady; each failed gate only shows a toast.
        if (mLoadSuccess && null != mAdInterstitialFullManager) {
            //检查广告是否准备好展示
            if (null != mAdInterstitialFullManager.getGMInterstitialFullAd() && mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {
                //展示广告
                mAdInterstitialFullManager.getGMInterstitialFullAd().setAdInterstitialFullListener(mGMInterstitialFullAdListener);
                // The listener is attached before showAd, so show, click and close events from
                // this display reach it.
                mAdInterstitialFullManager.getGMInterstitialFullAd().showAd(this);
                mAdInterstitialFullManager.printShowAdInfo();
                //广告展示后此广告作废
                mLoadSuccess = false;
            } else {
                // Reached when loading succeeded but the ad object is missing or not ready.
                TToast.show(this, "当前广告不满足show的条件");
            }
        } else {
            TToast.show(this, "请先加载广告");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //相关的资源释放操作
        if (mAdInterstitialFullManager != null) {
            // Guarded because the manager would be null if onCreate failed before initAdLoader
            // ran.
            mAdInterstitialFullManager.destroy();
        }
    }


    @Override
    public void onClick(View view) {

    }


    private void goToMainActivity() {
        // Ends this activity and returns to the activity that launched it.
        finish();
    }

}
