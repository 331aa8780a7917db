/*
 * Shared static state for the ad code: the reward ad manager, two log tags, and three Boolean load
 * and display flags.
 */
package cn.midetor.gm;

import cn.midetor.gm.manager.AdRewardManager;

public class AppConst {
    public static AdRewardManager mAdRewardManager; //激励
    public static final String TAG = "TTMediationSDK"; //日志tag
    public static final String TAG_PRE = "TTAD"; //日志前缀
    public static Boolean preload = false;
    public static Boolean isLoad = false;
    public static Boolean isShow = false;
}
