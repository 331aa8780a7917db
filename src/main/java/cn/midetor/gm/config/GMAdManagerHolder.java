package cn.midetor.gm.config;

import android.content.Context;

import cn.midetor.constant.AppConfig;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public class GMAdManagerHolder {

    /**
     * Initialises the ad SDK with the app of the ad config; ads load only after this.
     */
    public static void init(Context context) {
        // AppConfig.adConfig must be set before this call, or it throws a NullPointerException.
        GMMediationAdSdk.initialize(context, AppConfig.adConfig.getAppId(), AppConfig.adConfig.getAppName());
    }
}
