package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the sign-in service SDK's reply base type; errCode is ERR_OK on success.
 */
public abstract class BaseResp {
    public static final int ERR_OK = 0;

    public int errCode;
}
