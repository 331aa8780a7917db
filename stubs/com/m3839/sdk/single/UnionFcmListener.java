package com.m3839.sdk.single;

/**
 * Stand-in for the anti-addiction service SDK's result callback.
 */
public interface UnionFcmListener {

    void onFcm(int code, String message);
}
