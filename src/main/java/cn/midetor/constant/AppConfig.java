/*
 * Holds process-wide configuration as public mutable static fields that code reads and writes
 * directly, with no synchronization. These include the server base URL, the session token and uid,
 * the channel, the feature switches and the ad configuration.
 */
package cn.midetor.constant;

import cn.midetor.vo.AdConfigResponse;

import com.google.gson.JsonObject;

public class AppConfig {
    public static String channel = "hykb";
    // 微信 appId
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String GM_APP_ID = "";
    public static String HYKB_GAME_ID = "YOUR_HYKB_GAME_ID";
    // 服务器基地址
    public static String URL = "https://app.sample.example/app/";
    // Token
    public static String token = "";
    // UID
    public static String uid = "";
    public static boolean isAct = false;
    // 版本编号
    public static String version = "";
    public static String code;
    // Bugly appId
    public static String BUGLY_APP_ID = "";
    public static boolean dev = false;
    public static boolean isYsdk;
    /**
     * When true, UserActivity shows its feed banner and leaves the close-account button hidden.
     */
    public static boolean isAd = false;
    public static boolean isLog = false;
    public static boolean isMarket = false;
    public static boolean useStrict = false;
    public static String joinQQGroup = "";
    /**
     * Supplies the feed and interstitial ad code IDs; it stays null until something assigns it.
     */
    public static AdConfigResponse adConfig;
    public static String platform = "GroMore";
    public static String packageName;
    public static JsonObject appChannel;
}
