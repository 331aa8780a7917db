package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the sign-in service SDK's request base type.
 */
public abstract class BaseReq {
}
