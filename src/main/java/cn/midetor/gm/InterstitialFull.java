/*
 * Opens InterstitialFullActivity with no transition animation, passing the interstitial code ID as
 * the codeId extra and asking for a result with request code 10000.
 */
package cn.midetor.gm;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.midetor.constant.AppConfig;

public class InterstitialFull {
    private static final String TAG = "InterstitialFull";

    public static void start(final Activity mContext){
        try {
            Intent intent = new Intent(mContext, InterstitialFullActivity.class);
            intent.putExtra("codeId", AppConfig.adConfig.getInterstitial());
            mContext.startActivityForResult(intent, 10000);
            mContext.overridePendingTransition(0, 0);
        } catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "start" + " InterstitialFull Activity error: ", e);
        }
    }
}
