// Stand-in for the anti-addiction service SDK's result callback.
package com.m3839.sdk.single;

public interface UnionFcmListener {

    void onFcm(int code, String message);
}
