/*
 * Opens SplashActivity with the splash ad unit id from AppConfig under the "codeid" extra,
 * printing and swallowing any exception.
 */
package cn.midetor.gm;

import android.app.Activity;
import android.content.Intent;

import cn.midetor.constant.AppConfig;

public class Splash {
    private final static String TAG = "Splash";

    public static void start(Activity mContext) {
        Intent intent = new Intent(mContext, SplashActivity.class);
        try {
            intent.putExtra("codeid", AppConfig.adConfig.getSplash());
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
