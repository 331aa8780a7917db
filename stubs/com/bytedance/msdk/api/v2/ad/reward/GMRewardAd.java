// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMBaseAd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GMRewardAd extends GMBaseAd {
    private final Map<String, Object> mCustomData = new HashMap<>();
    private GMRewardedAdListener mListener;

    public GMRewardAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The user id, reward and extra come back in the custom data of onRewardVerify.
     */
    public void loadAd(String userId, String rewardName, int rewardAmount, String extra, GMRewardedAdLoadCallback callback) {
        mCustomData.put("isGroMoreServerSideVerify", true);
        mCustomData.put("userId", userId);
        mCustomData.put("rewardName", rewardName);
        mCustomData.put("rewardAmount", rewardAmount);
        mCustomData.put("gromoreExtra", extra);
        load(callback::onRewardVideoLoadFail, () -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void showRewardAd(Activity activity) {
        markShown();
        Map<String, Object> customData = new HashMap<>(mCustomData);
        customData.put("transId", UUID.randomUUID().toString());
        RewardItem rewardItem = new RewardItem(true, customData);
        post(mListener::onRewardedAdShow);
        post(() -> mListener.onRewardVerify(rewardItem));
        post(mListener::onVideoComplete);
        post(mListener::onRewardedAdClosed);
    }
}
