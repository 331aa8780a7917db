/*
 * Static helpers that launch the reward video activity and preload the rewarded ad it plays.
 * preLoad builds an AdRewardVo from AppConfig, fetches an extra string from AdHelper and, if it is
 * not blank, stores a new AdRewardManager in AppConst.mAdRewardManager and starts loading. The
 * load callback updates the AppConst.preload and AppConst.isLoad flags. start opens
 * RewardVideoActivity, which shows whatever manager AppConst holds, and then schedules a fresh
 * preLoad. The AppConst fields are the only state the two methods share.
 */
package cn.midetor.gm;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import cn.midetor.constant.AppConfig;
import cn.midetor.gm.manager.AdRewardManager;
import cn.midetor.gm.manager.AdRewardVo;
import cn.midetor.gm.util.TToast;
import cn.midetor.util.StringUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.tencent.bugly.opengame.crashreport.CrashReport;

public class RewardVideo {
    private final static String TAG = "RewardVideo";

    /**
     * channelId is passed on as the "channelId" extra; request code 10000 identifies the result in
     * the caller's onActivityResult.
     */
    public static void start(Activity mContext, Integer channelId) {
        AppConst.isShow = true;
        try {
            Intent intent = new Intent(mContext, RewardVideoActivity.class);
            intent.putExtra("codeId", AppConfig.adConfig.getReward());
            intent.putExtra("userId", AppConfig.uid);
            intent.putExtra("channelId", channelId);
            mContext.startActivityForResult(intent, 10000);
            // Passing 0 for both animations opens the activity with no transition.
            mContext.overridePendingTransition(0, 0);
            if (AppConst.isLoad && AppConst.isShow) {
                //已加载广告  重新预取下广告
                new CountDownTimer(3000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        Log.d(TAG, "onTick");
                        preLoad(mContext, null);
                        this.cancel();
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "start reward Activity error: ", e);
        }

    }

    //预加载广告
    public static void preLoad(Activity mContext, Runnable callback) {
        AppConst.preload = true;
        // Both flags are cleared before loading; isLoad becomes true again only in
        // onRewardVideoCached.
        AppConst.isShow = AppConst.isLoad = false;
        Log.e(TAG, "load RewardVideo ad");
        // Portrait orientation (1) with a reward amount of 0.
        final AdRewardVo mAdRewardVo = AdRewardVo.builder().adUnitId(AppConfig.adConfig.getReward()).orientation(1).userId(AppConfig.uid).rewardName("体力").rewardAmount(0).build();
        String extra = AdHelper.getExtra(mContext, AppConfig.uid);
        // Without a non-blank extra, no manager is created and no load starts; only a toast is
        // shown.
        if (StringUtils.isNotBlank(extra)) {
            mAdRewardVo.setExtra(extra);
            AppConst.mAdRewardManager = new AdRewardManager(mContext, new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                    TToast.show(mContext, "当前广告加载失败，请稍后再试");
                    // The failure is sent through AdHelper.log under the same extra, formatted as
                    // "code:message".
                    AdHelper.log(mContext, extra, String.format("%s:%s", adError.code, adError.message));
                    AppConst.preload = false;
                    if (AppConfig.isLog) {
                        try {
                            // The exception is thrown and caught at once only to give crash
                            // reporting a Throwable carrying the ad message, and only when
                            // AppConfig.isLog is set.
                            throw new Exception(adError.message);
                        } catch (Throwable e) {
                            CrashReport.postCatchedException(e);
                        }
                    }
                }

                @Override
                public void onRewardVideoAdLoad() {
                    Log.e(TAG, "load RewardVideo ad success !");
                }

                @Override
                public void onRewardVideoCached() {
                    Log.d(TAG, "onRewardVideoCached....缓存成功");
                    AppConst.preload = false;
                    AppConst.isLoad = true;
                    // The callback runs only after caching, so the caller can show the ad right
                    // away.
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            AppConst.mAdRewardManager.loadAdWithCallback(mAdRewardVo);
        } else {
            TToast.show(mContext, "获取广告失败");
        }
    }

}
