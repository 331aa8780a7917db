// Stand-in for WeChat's OpenSDK (a sign-in service): its reply base type; errCode is ERR_OK on
// success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;

    public int errCode;
}
