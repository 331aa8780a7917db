// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    // Loads fail until this is set.
    static boolean sInitialized;

    public static void initialize(Context context, String appId, String appName) {
        sInitialized = true;
    }
}
