// Stand-in for the crash-report service SDK: keeps the strategy and user data in memory and logs
// what is reported instead of uploading it.
package com.tencent.bugly.opengame.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static String appId;
    private static UserStrategy strategy;
    private static final Map<String, String> userData = new HashMap<>();

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
        Log.i(TAG, "init appId=" + appId + " device=" + strategy.deviceId + " channel=" + strategy.appChannel
                + " version=" + strategy.appVersion + " package=" + strategy.appPackageName);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
        Log.i(TAG, "user data " + key + "=" + value);
    }

    public static synchronized void postCatchedException(Throwable t) {
        Log.e(TAG, "caught exception, appId=" + appId + " user data=" + userData, t);
    }

    public static class UserStrategy {
        private String deviceId;
        private String appChannel;
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setDeviceID(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }
    }
}
