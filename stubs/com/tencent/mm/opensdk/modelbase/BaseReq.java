// Stand-in for WeChat's OpenSDK (a sign-in service): its request base type.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
