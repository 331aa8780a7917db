package cn.midetor.gm;

import android.app.Activity;
import android.content.Intent;

import cn.midetor.constant.AppConfig;

public class Splash {
    private final static String TAG = "Splash";

    /**
     * Opens the splash activity with the splash ad unit from the config; a failure to start is
     * printed and otherwise ignored.
     */
    public static void start(Activity mContext) {
        Intent intent_one = new Intent(mContext, SplashActivity.class);
        try {
            intent_one.putExtra("codeid", AppConfig.adConfig.getSplash());
            mContext.startActivity(intent_one);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
