/*
 * Plays the rewarded ad preloaded in AppConst.mAdRewardManager and records how the viewing went.
 * onCreate reads the codeId, userId and channelId extras, resets timing and verification state,
 * builds the listener, adopts the shared manager and calls showAd. showAd either attaches the
 * listener and plays the ad or finishes at once. Listener callbacks report each stage through
 * AdHelper.event, using the request's extra string as the session id, and post clicks and skips to
 * the server. On close, a RewardEcpm record is built into the static rewardEcpm field, and then
 * the activity finishes.
 */
package cn.midetor.gm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.midetor.alpha.R;
import cn.midetor.base.ResponseVo;
import cn.midetor.gm.manager.AdRewardManager;
import cn.midetor.gm.util.TToast;
import cn.midetor.util.ExtrasUtil;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.vo.RewardEcpm;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.google.gson.JsonObject;

import java.util.Map;

public class RewardVideoActivity extends BaseActivity {
    /**
     * Set to null in each onCreate and filled only when the ad closes, so null means the current
     * ad has not closed yet.
     */
    public static RewardEcpm rewardEcpm;
    private static final String TAG = "RewardVideo";
    private AdRewardManager mAdRewardManager;
    private GMRewardedAdListener mGMRewardedAdListener;
    private GMRewardedAdListener mGMRewardedPlayAgainListener;

    private boolean mLoadSuccess;
    private boolean mIsLoadedAndShow;
    private Integer channelId;
    /**
     * Holds the latest rewardItem.rewardVerify() result and is stored in RewardEcpm as 1 or 0.
     */
    private boolean isVerify;
    /**
     * startTime is set when the ad shows and endTime when it closes; both go into RewardEcpm
     * unchanged.
     */
    private long startTime, endTime, time;
    private String codeId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        Bundle bundle = getIntent().getExtras();
        codeId = ExtrasUtil.getString(bundle, "codeId");
        userId = ExtrasUtil.getString(bundle, "userId");
        channelId = ExtrasUtil.getInt(bundle, "channelId");
        // Reset on each launch so values from an earlier ad are not reused; a startTime of 0 means
        // the ad never showed.
        startTime = 0;
        endTime = 0;
        isVerify = false;
        time = System.currentTimeMillis();
        rewardEcpm=null;
        // The listener must exist before showAd attaches it to the ad.
        initListener();
        Log.d(TAG, "hashCode " + (mAdRewardManager != null ? mAdRewardManager.hashCode() : ""));
        Log.d(TAG, "hashCode " + (AppConst.mAdRewardManager != null ? AppConst.mAdRewardManager.hashCode() : ""));
        // The activity adopts the shared preloaded manager, and onDestroy later releases it.
        mAdRewardManager = AppConst.mAdRewardManager;
        showAd(mAdRewardManager);

    }

    @Override
    public void initAdLoader() {
    }

    @Override
    public void initListener() {
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow");
                startTime = System.currentTimeMillis();
                // The extra string from the ad request identifies this viewing in every reported
                // event.
                AdHelper.event(RewardVideoActivity.this, mAdRewardManager.getAdRewardVo().getExtra(), "show");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                // A null error is ignored, so no fail event is sent.
                if (adError == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code
                        + ", errMsg: " + adError.message);
                AdHelper.event(RewardVideoActivity.this, mAdRewardManager.getAdRewardVo().getExtra(), "fail");
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
                JsonObject json = new JsonObject();
                json.addProperty("sid", mAdRewardManager.getAdRewardVo().getExtra());
                // The click is posted with the sid, and every callback is empty, so the server
                // response is ignored.
                HttpUtil.getInstance().post(RewardVideoActivity.this, "ad/reward/click", json, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseVo map) {

                    }

                    @Override
                    public void onFailed(Throwable ex) {
                    }

                    @Override
                    public void onFinish(ResponseVo res) {

                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
                AdHelper.event(RewardVideoActivity.this, mAdRewardManager.getAdRewardVo().getExtra(), "close");
                //激励视频被关闭，在这回调中处理自己的逻辑
                endTime = System.currentTimeMillis();
                // getShowEcpm describes the ad that was actually displayed; its fields are logged
                // and then copied into the record.
                GMAdEcpmInfo show = mAdRewardManager.getGMRewardAd().getShowEcpm();
                Log.d(TAG, "msg = " + show.getAdNetworkPlatformName());
                Log.d(TAG, "msg = " + show.getCustomAdNetworkPlatformName());
                Log.d(TAG, "msg = " + show.getAdNetworkRitId());
                Log.d(TAG, "msg = " + show.getPreEcpm());
                Log.d(TAG, "msg = " + show.getRequestId());
                // Example: a verified ad shown at 1000 ms and closed at 31000 ms gives isVerify 1,
                // startTime 1000 and endTime 31000, along with the network name, rit id, pre-eCPM,
                // request id, channelId and sid.
                rewardEcpm=RewardEcpm.builder().isVerify(isVerify?1:0).startTime(startTime)
                        .endTime(endTime)
                        .adn(show.getAdNetworkPlatformName())
                        .ritId(show.getAdNetworkRitId())
                        .preEcpm(show.getPreEcpm())
                        .requestId(show.getRequestId())
                        .channelId(channelId)
                        .sid(mAdRewardManager.getAdRewardVo().getExtra()).build();
                // The record is complete before the activity finishes, so readers of rewardEcpm
                // see it once this activity is gone.
                goToMainActivity();
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
                AdHelper.event(RewardVideoActivity.this, mAdRewardManager.getAdRewardVo().getExtra(), "complete");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                AdHelper.event(RewardVideoActivity.this, mAdRewardManager.getAdRewardVo().getExtra(), "error");
            }

            /**
             * 激励视频达到奖励发放条件回调
             */
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();
                Logger.d(TAG, "customData:" + customData);
                Logger.d(TAG, "" + rewardItem.rewardVerify());
                if (customData != null) {
                    // A true "isGroMoreServerSideVerify" flag selects the server-notified branch;
                    // missing or false falls to the client-callback branch.
                    Boolean isGroMoreServerSideVerify = (Boolean) customData.get("isGroMoreServerSideVerify");
                    if (isGroMoreServerSideVerify != null && isGroMoreServerSideVerify) {//groMore服务器通知回调
                        /*
                         * gromore 服务器通知激励验证的结果
                         */
                        boolean rewardVerify = rewardItem.rewardVerify();
                        /*
                         * 开发者服务器回传的reason，开发者不传时为空
                         */
                        Integer rewardReason = (Integer) customData.get("reason");
                        // The reason code is only checked for presence and logged; it does not
                        // affect the outcome.
                        if (rewardReason != null) {
                            Logger.d(TAG, "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }
                        /*
                         * gromore服务端验证异常时，未发生异常为0或者20000
                         */
                        Integer errorCode = (Integer) customData.get("errorCode");
                        // The error fields are only logged; they do not change isVerify.
                        if (errorCode != null) {
                            String errorMsg = (String) customData.get("errorMsg");
                            Logger.d(TAG, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：" + "errorCode:" + errorCode + ", errMsg: " + errorMsg);
                        }
                        /*
                         * 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空
                         */
                        String gromoreExtra = (String) customData.get("gromoreExtra");
                        Logger.d(TAG, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，" + "extra:" + gromoreExtra);
                        /*
                         * gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid
                         */
                        String transId = (String) customData.get("transId");
                        Logger.d(TAG, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                        // When verified, the displayed ad's eCPM details are logged only; the
                        // record is built later, on close.
                        if (rewardVerify) {
                            GMAdEcpmInfo show = mAdRewardManager.getGMRewardAd().getShowEcpm();
                            Log.d(TAG, "msg = " + show.getAdNetworkPlatformName());
                            Log.d(TAG, "msg = " + show.getCustomAdNetworkPlatformName());
                            Log.d(TAG, "msg = " + show.getPreEcpm());
                            Log.d(TAG, "msg = " + show.getRequestId());
                        }
                    } else {//客户端回调
                        String adNetworkPlatformName = (String) customData.get("adnName");
                        // Only the "gdt" network name logs its transaction id; empty or other
                        // names do nothing here.
                        if (!TextUtils.isEmpty(adNetworkPlatformName)) {
                            switch (adNetworkPlatformName) {
                                case "gdt":
                                    //adn的信息
                                    Logger.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                                    break;
                            }
                        }
                    }
                } else {
                    rewardItem.rewardVerify();
                }
                // Every verify callback overwrites isVerify, whichever branch ran, and
                // onRewardedAdClosed reads it.
                isVerify = rewardItem.rewardVerify();
                // The verify event is sent whether or not verification succeeded.
                AdHelper.event(RewardVideoActivity.this, mAdRewardManager.getAdRewardVo().getExtra(), "verify");
                Log.d(TAG, "onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
                JsonObject json = new JsonObject();
                json.addProperty("sid", mAdRewardManager.getAdRewardVo().getExtra());
                // The skip is posted with the sid, and the response is ignored just as for clicks.
                HttpUtil.getInstance().post(RewardVideoActivity.this, "ad/reward/skip", json, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseVo map) {

                    }

                    @Override
                    public void onFailed(Throwable ex) {
                    }

                    @Override
                    public void onFinish(ResponseVo res) {

                    }
                });
            }
        };
    }


    private void showAd(AdRewardManager mAdRewardManager) {
        // A null manager means no preload ever produced one, so the activity shows a toast and
        // closes.
        if (mAdRewardManager != null) {
            if (mAdRewardManager.getGMRewardAd() != null && mAdRewardManager.getGMRewardAd().isReady()) {
                mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
                mAdRewardManager.getGMRewardAd().showRewardAd(this);
                mAdRewardManager.printShowAdInfo();
            } else {
                // The shared manager is cleared so a later launch does not try to use this unready
                // ad again.
                AppConst.mAdRewardManager = null;
                TToast.show(this, "当前广告加载失败，请稍后再试");
                finish();
            }
        } else {
            TToast.show(this, "请先加载广告");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //相关的资源释放操作
        if (mAdRewardManager != null) {
            // Releases the manager taken from AppConst.mAdRewardManager when this activity ends.
            mAdRewardManager.destroy();
        }
    }

    private void goToMainActivity() {
        finish();
    }
}
