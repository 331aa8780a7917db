// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String codeId) {
        super(appId, codeId);
    }
}
