// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2;

/**
 * Names a network and code id for a splash load; the stand-in only keeps them.
 */
public abstract class GMNetworkRequestInfo {
    private final String mAppId;
    private final String mCodeId;

    protected GMNetworkRequestInfo(String appId, String codeId) {
        mAppId = appId;
        mCodeId = codeId;
    }
}
