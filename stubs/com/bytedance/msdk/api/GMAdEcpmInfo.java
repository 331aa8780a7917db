// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.api;

import java.util.UUID;

/**
 * What a shown ad earned: the network, the unit, the price and a request id new for each show.
 */
public class GMAdEcpmInfo {
    private final String mAdnName;
    private final String mRitId;
    private final String mPreEcpm;
    private final String mRequestId = UUID.randomUUID().toString();

    public GMAdEcpmInfo(String adnName, String ritId, String preEcpm) {
        mAdnName = adnName;
        mRitId = ritId;
        mPreEcpm = preEcpm;
    }

    public String getAdNetworkPlatformName() {
        return mAdnName;
    }

    // No custom network adapters here.
    public String getCustomAdNetworkPlatformName() {
        return null;
    }

    public String getAdNetworkRitId() {
        return mRitId;
    }

    public String getPreEcpm() {
        return mPreEcpm;
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
