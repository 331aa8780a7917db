// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final boolean mRewardVerify;
    private final Map<String, Object> mCustomData;

    public RewardItem(boolean rewardVerify, Map<String, Object> customData) {
        mRewardVerify = rewardVerify;
        mCustomData = customData;
    }

    public boolean rewardVerify() {
        return mRewardVerify;
    }

    public Map<String, Object> getCustomData() {
        return mCustomData;
    }
}
