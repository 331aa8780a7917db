package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the sign-in service SDK's factory: hands out the local API object.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context);
    }
}
