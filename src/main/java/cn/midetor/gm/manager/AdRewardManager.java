package cn.midetor.gm.manager;

import android.app.Activity;

import cn.midetor.gm.AdHelper;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

/**
 * Loads one reward video per call, for the user, reward and extra (sid) of the vo.
 */
public class AdRewardManager {
    private final Activity mActivity;
    private final GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private GMRewardAd mGMRewardAd;
    private AdRewardVo mAdRewardVo;

    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback rewardedAdLoadCallback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = rewardedAdLoadCallback;
    }

    /**
     * Kept so callers can read the reward details after the load.
     */
    public void loadAdWithCallback(AdRewardVo adRewardVo) {
        mAdRewardVo = adRewardVo;
        mGMRewardAd = new GMRewardAd(adRewardVo.getAdUnitId());
        // Every reward field comes from the vo. The callback is the one given to the constructor.
        mGMRewardAd.loadAd(adRewardVo.getUserId(), adRewardVo.getRewardName(), adRewardVo.getRewardAmount(),
                adRewardVo.getExtra(), mGMRewardedAdLoadCallback);
    }

    public AdRewardVo getAdRewardVo() {
        return mAdRewardVo;
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    // 上报展示的ecpm
    public void printShowAdInfo() {
        if (mGMRewardAd != null) {
            AdHelper.postEcpm(mActivity, mGMRewardAd.getShowEcpm());
        }
    }

    public void destroy() {
        // Only drops the reference, so printShowAdInfo then sends nothing.
        mGMRewardAd = null;
    }
}
