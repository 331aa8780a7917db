/*
 * Runs the main quiz screen: every onResume fetches the current question and gold balance, and
 * tapping option A or B posts the answer to the server. If the answer is right and ads are
 * enabled, preCheck asks the server for clearance and opens a reward dialog whose buttons call the
 * play* methods to start a reward video. RewardVideoActivity leaves a RewardEcpm in a static
 * field, and the next onResume posts it to claim the reward and shows a gold or energy dialog. All
 * dialogs share the single dialog field, so opening one replaces the last. The screen also loads
 * feed and banner ads, an optional UnionFcmSDK check, and a press-back-twice exit.
 */
package cn.midetor.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.midetor.alpha.R;
import cn.midetor.base.BaseActivity;
import cn.midetor.base.ResponseVo;
import cn.midetor.base.SessionManager;
import cn.midetor.constant.AppConfig;
import cn.midetor.device.AppInfo;
import cn.midetor.device.DeviceUtil;
import cn.midetor.gm.AdHelper;
import cn.midetor.gm.AppConst;
import cn.midetor.gm.Interstitial;
import cn.midetor.gm.RewardVideo;
import cn.midetor.gm.RewardVideoActivity;
import cn.midetor.gm.manager.AdBannerManager;
import cn.midetor.gm.view.FeedAdView;
import cn.midetor.util.Alert;
import cn.midetor.util.AlertCallback;
import cn.midetor.util.GsonUtil;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.util.UIUtils;
import cn.midetor.util.ViewUtil;
import cn.midetor.vo.AccountVo;
import cn.midetor.vo.AnswerRequest;
import cn.midetor.vo.EcpmResponse;
import cn.midetor.vo.LoginVo;
import cn.midetor.vo.QuestionOptionVo;
import cn.midetor.vo.QuestionVo;
import cn.midetor.vo.RewardEcpm;
import cn.midetor.vo.UserScoreVo;
import cn.midetor.vo.UserVo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.m3839.sdk.single.UnionFcmListener;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * Channel ids sent to the server as channelId; preCheck compares them with an int through
     * unboxing, so == compares values here, not references.
     */
    private static final Integer AD_RECHARGE_ID = 1;

    private static final Integer AD_GOLD_ID = 2;

    private static final Integer AD_BUBBLE_ID = 3;

    /**
     * Static, so the count is shared by every instance and survives this activity being recreated;
     * it goes up by one on each correct answer.
     */
    public static int counter = 1;

    /**
     * Holds the question from the last successful load(); the option click handlers read its id,
     * so answering needs a load() to have succeeded first.
     */
    private QuestionVo questionVo;

    private SessionManager session;

    /**
     * The one dialog on screen; showDialog dismisses the old one before replacing it, and play and
     * the close handlers dismiss whatever it holds.
     */
    Dialog dialog;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always falls into the toast branch.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init must run before bindClick because it makes mainGold and the bubbles visible, and
        // their click handlers are attached right after.
        init();
        // 绑定点击处理函数
        bindClick();
        // 点击气泡红包
        bindBubbleClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //加载题库
        load();

        if (AppConfig.isAd) {
            // 激励视频预加载
            if (AppConst.isLoad && AppConst.isShow) {
                RewardVideo.preLoad(this, null);
            }
        }

        RewardEcpm rewardEcpm = RewardVideoActivity.rewardEcpm;
        Log.d(TAG, GsonUtil.toJson(rewardEcpm));
        if (rewardEcpm != null) {
            // 看完激励视频后，执行激励相关逻辑
            RewardVideoActivity.rewardEcpm = null;

            // 发放奖励
            showLoading();
            HttpUtil.getInstance().post(this, "ad/reward/ecpm", rewardEcpm, new HttpCallback() {
                @Override
                public void onSuccess(ResponseVo res) {
                    JsonObject data = res.getData();
                    try {
                        EcpmResponse ecpmResponse = GsonUtil.fromJson(data.get("reward"), EcpmResponse.class);
                        // Channel 1 (AD_RECHARGE_ID) gets the energy dialog; any other channel,
                        // such as 2 or 3, gets the gold dialog.
                        if (ecpmResponse.getChannelId() == 1) {
                            // 补体广告
                            showDialog(dialog_type_energy);
                        } else {
                            // 金币广告
                            showDialog(dialog_type_gold);
                        }

                        // getShowInterstitial is checked for null first so that an absent field is
                        // skipped rather than unboxed.
                        if (ecpmResponse.getShowInterstitial() != null && ecpmResponse.getShowInterstitial() == 1) {
                            Interstitial.start(MainActivity.this);
                        }
                        // 是否提示积分详情
                        UserScoreVo userScoreVo = ecpmResponse.getUserScore();
                        if (userScoreVo != null) {
                            Alert.show(MainActivity.this, userScoreVo.getMessage());
                        }

                        // 更新领取时间和领取的金币数
                        if (dialog != null) {
                            TextView text = dialog.findViewById(R.id.dialog_time);
                            if (text != null) text.setText(ecpmResponse.getCreateDate());
                            text = dialog.findViewById(R.id.dialog_gold);
                            if (text != null) {
                                // The amount is cut to a whole number, not rounded: 12.7 shows as
                                // "+12".
                                text.setText("+" + ecpmResponse.getRewardAmount().setScale(0, RoundingMode.DOWN).toPlainString());
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure leaves whatever dialog was already shown; onFinish
                        // still hides the loading indicator.
                        e.printStackTrace();
                        return;
                    }
                }

                @Override
                public void onFailed(Throwable ex) {
                }

                @Override
                public void onFinish(ResponseVo res) {
                    hideLoading();
                }
            });
        }

        // The feed and banner ads are reloaded on each resume, after the question request has been
        // started.
        if (AppConfig.isAd) {
            // 加载广告
            loadAd();
        }
    }

    void init() {
        // 用户信息
        session = new SessionManager(this);
        // Assumes the session already holds a logged-in user; the avatar, nickname and UID all
        // come from it.
        UserVo user = session.getUser();
        ImageView avatar = findViewById(R.id.avatar);
        RequestBuilder<Drawable> builder = Glide.with(this).load(user.getAvatar());
        // 指定宽高
        builder.override(100, 100).into(avatar);
        // 昵称
        TextView nickname = findViewById(R.id.nickname);
        nickname.setText(user.getNickname());
        // uid
        TextView uid = findViewById(R.id.uid);
        uid.setText("UID:" + user.getId());

        if (AppConfig.isYsdk) {
            try {
                UnionFcmSDK.initSDK(this, new UnionFcmParam.Builder() //
                        .setGameId(AppConfig.HYKB_GAME_ID)//GameId值
                        .setOrientation(1)
                        .build(), new UnionFcmListener() {
                    @Override
                    public void onFcm(int code, String message) {
                        System.out.println(code);
                        System.out.println(message);
                        // Code 100 asks the SDK for the user, code 2005 closes the activity, and
                        // any other code shows the message and closes the activity once the user
                        // confirms.
                        if (code == 100) {
                            UnionFcmSDK.getUser();//成功，查询用户信息
                        } else if (2005 == code) {
                            //退出游戏回调
                            finish();
                        } else {//失败，提示后退出
                            Alert.show(MainActivity.this, message, new AlertCallback() {
                                @Override
                                public void confirm() {
                                    finish();
                                }

                                @Override
                                public void close() {
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The gold entry and both bubbles stay hidden unless ads are on and the UnionFcmSDK build
        // is off.
        if (AppConfig.isAd && !AppConfig.isYsdk) {
            View mainGold = findViewById(R.id.mainGold);
            mainGold.setVisibility(View.VISIBLE);
            findViewById(R.id.redpacketBubble).setVisibility(View.VISIBLE);
            findViewById(R.id.redpacketBubble1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 广告
     */
    void loadAd() {
        // 信息流广告
        FeedAdView feedAdView = findViewById(R.id.mainFeedAd);
        feedAdView.setCodeId(AppConfig.adConfig.getFeed());
        // The feed width is in dp: the screen width in dp minus 20, for example 360 dp becomes
        // 340.
        feedAdView.setWidth((int) UIUtils.getScreenWidthDp(this) - 20);
        feedAdView.setHeight(200);
        feedAdView.setBackgroundResource(R.drawable.feed_shape);
        feedAdView.setGravity(14);
        feedAdView.setVisibility(View.VISIBLE);

        feedAdView.init();

        // Set before the loader is built so that onAdLoaded shows the banner as soon as it
        // arrives.
        mIsLoadedAndShow = true;
        // 底部横幅
        mBannerContainer = findViewById(R.id.banner_container);
        mBannerContainer.setVisibility(View.VISIBLE);

        mAdUnitId = AppConfig.adConfig.getBanner();
        // The listener must exist before initAdLoader, which passes mAdBannerListener to the
        // AdBannerManager constructor.
        initListener();
        initAdLoader();

        int bannerWidth = DeviceUtil.getWidth(this);
        // The banner is requested at the full device width and a height of 90.
        mAdBannerManager.loadAdWithCallback(mAdUnitId, bannerWidth, 90);
    }

    private AdBannerManager mAdBannerManager;
    /**
     * Set to true when a banner loads and back to false after it is shown or fails, so
     * showBannerAd only attaches a banner that is loaded and not yet shown.
     */
    private boolean mIsLoaded; //当前是否已加载广告
    private boolean mIsLoadedAndShow; //是否需要在加载完成后展示广告

    private String mAdUnitId;

    private FrameLayout mBannerContainer;

    /**
     * 初始化banner加载器
     */
    public void initAdLoader() {
        // Each call builds a new manager, so each resume replaces the previous banner loader.
        mAdBannerManager = new AdBannerManager(this, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "banner load success ");
                mIsLoaded = true;
                if (mIsLoadedAndShow) {
                    showBannerAd();
                }
                //打印banner的详细信息
                mAdBannerManager.printLoadAdInfo();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                mIsLoaded = false;
                Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                // The container is emptied on failure so no old banner stays on screen.
                mBannerContainer.removeAllViews();
                // 打印load失败的广告源,以及错误信息
                mAdBannerManager.printLoadFailAdnInfo();
            }
        }, mAdBannerListener);
    }

    private GMBannerAdListener mAdBannerListener;

    public void initListener() {
        mAdBannerListener = new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                // Once shown, the loaded banner is spent, so the flag drops until the next load.
                mIsLoaded = false;
                if (mAdBannerManager != null) {
                    //打印banner展示的广告源信息
                    mAdBannerManager.printShowAdInfo();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "onAdShowFail");
                mIsLoaded = false;
            }
        };
    }

    private void showBannerAd() {
        // Stops when nothing is loaded or no manager exists; past this point the container is
        // cleared before the new view is added.
        if (!mIsLoaded || mAdBannerManager == null) {
            return;
        }
        mBannerContainer.removeAllViews();
        if (mAdBannerManager.getBannerAd() == null) {
            return;
        }
        // The container stays empty if the SDK reports the ad is not ready yet.
        if (!mAdBannerManager.getBannerAd().isReady()) {
            return;
        }
        View bannerView = mAdBannerManager.getBannerAd().getBannerView();
        if (bannerView != null) {
            mBannerContainer.addView(bannerView);
        }
    }

    void load() {

        //加载
        showLoading();
        // The request has no body; the server picks the question and returns it with the account
        // in one response.
        HttpUtil.getInstance().post(this, "question/question/get", null, new HttpCallback() {
            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();

                AccountVo accountVo = GsonUtil.fromJson(data.get("account"), AccountVo.class);
                TextView balance = findViewById(R.id.balance);
                // The balance is shown as a whole number with the fraction dropped, as in the
                // reward dialog.
                balance.setText(accountVo.getGold().setScale(0, RoundingMode.DOWN).toPlainString());

                // 赋值题目
                questionVo = GsonUtil.fromJson(data.get("question"), QuestionVo.class);
                TextView question = findViewById(R.id.question);
                question.setText(questionVo.getTitle());
                // 选项
                int i = 0;
                // Only the first two options fill labels A and B; any later options are skipped.
                // If there are fewer than two, the missing label keeps its previous text.
                for (QuestionOptionVo optionVo : questionVo.getOptions()) {
                    if (i == 0) {
                        TextView txt = findViewById(R.id.optionALabel);
                        txt.setText(optionVo.getOptionValue());
                    }
                    if (i == 1) {
                        TextView txt = findViewById(R.id.optionBLabel);
                        txt.setText(optionVo.getOptionValue());
                    }

                    i++;
                }
                Log.d(TAG, "success");
            }

            @Override
            public void onFinish(ResponseVo res) {
                Log.d(TAG, "finish");
                hideLoading();
            }
        });
    }

    void bindClick() {
        // 选项A点击处理
        bindOptionClick(findViewById(R.id.optionA), 1);
        // 选项B点击处理
        bindOptionClick(findViewById(R.id.optionB), 2);
        // 用户信息
        FlexboxLayout mainUser = findViewById(R.id.mainUser);
        mainUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到用户页面
                Intent intent = new Intent(MainActivity.this, UserActivity.class);
                // CLEAR_TOP reuses a UserActivity already in the back stack and closes the
                // activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // 金币明细
        View mainGold = findViewById(R.id.mainGold);
        mainGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到钱包页面
                Intent intent = new Intent(MainActivity.this, AccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * 绑定点击处理函数
     *
     * @param option
     * @param seq
     */
    void bindOptionClick(FrameLayout option, int seq) {
        // 点击效果
        ViewUtil.setClickZoomEffect(option);
        option.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String key = "";
                if (seq == 1) {
                    key = "A";
                } else {
                    key = "B";
                }

                // Reads questionVo when the tap happens, not when the listener is bound, so it
                // always answers the latest loaded question.
                AnswerRequest answerRequest = AnswerRequest.builder() //
                        .questionId(questionVo.getId()) //
                        .optionKey(key) //
                        .build();
                showLoading();
                HttpUtil.getInstance().post(MainActivity.this, "question/question/answer", answerRequest, new HttpCallback() {
                    @Override
                    public void onFailed(Throwable ex) {

                    }

                    @Override
                    public void onSuccess(ResponseVo res) {
                        JsonObject data = res.getData();
                        Boolean result = data.get("result").getAsBoolean();
                        // A right answer with ads on leads to the pass dialog via preCheck;
                        // without ads an alert offers the next question. A wrong answer always
                        // offers a reload.
                        if (result) {
                            counter++;
                            // 回答正确
                            if (AppConfig.isAd) {
                                preCheck(AD_GOLD_ID);
                            } else {
                                Alert.show(MainActivity.this, "回答正确，继续下一关", new AlertCallback() {
                                    @Override
                                    public void confirm() {
                                        // 重新加载问题
                                        load();
                                    }

                                    @Override
                                    public void close() {

                                    }
                                });
                            }
                        } else {
                            // 回答错误
                            Alert.show(MainActivity.this, "回答错误，继续努力！", new AlertCallback() {
                                @Override
                                public void confirm() {
                                    // 重新加载问题
                                    load();
                                }

                                @Override
                                public void close() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish(ResponseVo res) {
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * 气泡红包
     */
    void bindBubbleClick() {
        ImageView redpacketBubbleView = findViewById(R.id.redpacketBubble);
        redpacketBubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 避免多次点击
                if (!singleClick()) {
                    return;
                }
                preCheck(AD_BUBBLE_ID);
                // 事件追踪
                AdHelper.trace(MainActivity.this, "click_bubble", "点击气泡红包");
            }
        });
        // 点击动画
        ViewUtil.setClickZoomEffect(redpacketBubbleView);

        // 气泡红包1
        ImageView redpacketBubbleView1 = findViewById(R.id.redpacketBubble1);
        redpacketBubbleView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 避免多次点击
                if (!singleClick()) {
                    return;
                }
                preCheck(AD_BUBBLE_ID);
                // 事件追踪
                AdHelper.trace(MainActivity.this, "click_bubble", "点击气泡红包");
            }
        });
        ViewUtil.setClickZoomEffect(redpacketBubbleView1);
    }

    /**
     * 广告前置检查
     */
    void preCheck(int adChannelId) {
        showLoading();
        JsonObject req = new JsonObject();
        req.addProperty("channelId", adChannelId);
        HttpUtil.getInstance().post(this, "ad/reward/preCheck", req, new HttpCallback() {
            @Override
            public void onFailed(Throwable ex) {
            }

            @Override
            public void onSuccess(ResponseVo res) {
                // 按广告渠道弹出对应弹窗
                if (adChannelId == AD_RECHARGE_ID) {
                    showDialog(dialog_type_recharge);
                }
                if (adChannelId == AD_GOLD_ID) {
                    showDialog(dialog_type_pass);
                }
                if (adChannelId == AD_BUBBLE_ID) {
                    showDialog(dialog_type_bubble);
                }
                try {
                    JsonObject data = res.getData();
                    // data.has is checked before reading "anti"; if the read throws, the exception
                    // is caught so the dialog that is already open is not affected.
                    if (data.has("anti") && data.get("anti").getAsInt() == 1) {
                        antiPlugin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(ResponseVo res) {
                hideLoading();
            }
        });
    }

    /**
     * 上报设备信息用于插件检测
     */
    void antiPlugin() {
        // Sends an otherwise empty LoginVo that carries only the device information from AppInfo.
        LoginVo login = LoginVo.builder().build();
        login.setDeviceVo(AppInfo.getDeviceInfo(this));
        HttpUtil.getInstance().post(this, "ad/anti/plugin", login, new HttpCallback() {
            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onSuccess(ResponseVo res) {

            }

            @Override
            public void onFinish(ResponseVo res) {
                hideLoading();
            }
        });
    }

    /**
     * Counts preload polling ticks; null means the video has already been started, so later ticks
     * do nothing.
     */
    private Integer waitCounter;

    /**
     * 点击视频
     *
     * @param view
     */
    public void play(View view, Integer channelId) {

        // With preload on, the method polls isLoad once a second for up to 10 seconds and starts
        // the video on the first tick that finds it loaded.
        if (AppConst.preload) {
            waitCounter = 0;
            showLoading("广告加载中");
            new CountDownTimer(10000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // 广告已开始播放，不再处理
                    if (waitCounter == null) {
                        return;
                    }
                    waitCounter++;

                    if (AppConst.isLoad) {
                        // The counter is nulled before starting the video, so the rest of the
                        // 10-second timer cannot start it a second time.
                        waitCounter = null;
                        hideLoading();
                        RewardVideo.start(MainActivity.this, channelId);
                        // The dialog that offered the video is dismissed once playback begins.
                        dialog.dismiss();
                    }
                    Log.d(TAG, "onTick");
                }

                @Override
                public void onFinish() {
                    cancel();
                }
            }.start();
        } else {

            //如果isLoad=true, 能立即playAd播放广告, 则不需要显示loading, 否则需要显示loading
            if (AppConst.isLoad) {
                if (AppConst.isShow) {
                    // 预加载激励视频
                    showLoading("广告加载中", 3000);
                    RewardVideo.preLoad(this, null);
                } else {
                    RewardVideo.start(this, channelId);
                    dialog.dismiss();
                }
            } else {
                showLoading("广告加载中", 3000);
                RewardVideo.preLoad(this, null);
            }
        }
    }

    /**
     * 气泡红包
     *
     * @param view
     */
    public void playBubble(View view) {
        play(view, AD_BUBBLE_ID);
        // 事件追踪
        AdHelper.trace(this, "show_bubble_ad", "播放气泡红包激励视频");
    }

    /**
     * 点击补充体力
     *
     * @param view
     */
    public void playRecharge(View view) {
        play(view, AD_RECHARGE_ID);
        // 事件追踪
        AdHelper.trace(this, "show_energy_ad", "播放补充体力激励视频");
    }

    /**
     * 点击看广告
     *
     * @param view
     */
    public void playCorrect(View view) {
        play(view, AD_GOLD_ID);
    }


    // 弹窗
    private String dialog_type_bubble = "bubble";
    private String dialog_type_pass = "pass";
    private String dialog_type_gold = "gold";
    private String dialog_type_recharge = "recharge";
    private String dialog_type_energy = "energy";

    /**
     * 弹框
     *
     * @param dialogType
     */
    public void showDialog(String dialogType) {
        View custom = null;
        switch (dialogType) {
            case "recharge":
                custom = LayoutInflater.from(this).inflate(R.layout.dialog_recharge, null);
                break;
            case "pass":
                custom = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);
                break;
            case "bubble":
                custom = LayoutInflater.from(this).inflate(R.layout.dialog_bubble, null);
                break;
            case "gold":
                // 金币
                custom = LayoutInflater.from(this).inflate(R.layout.dialog_gold, null);
                break;
            case "energy":
                // 能量
                custom = LayoutInflater.from(this).inflate(R.layout.dialog_energy, null);
                break;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // Not cancelable, so back presses and outside taps do not close it; only the layout's own
        // buttons or code can dismiss it.
        dialog = new AlertDialog.Builder(this) //
                .setView(custom) //
                .setCancelable(false)
                .show();

        //获取屏幕宽高
        int width = UIUtils.getScreenWidth(this);
        int height = UIUtils.getScreenHeight(this);

        // 获取属性
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window takes four fifths of the screen each way, for example 1080 by 2340 px becomes
        // 864 by 1872.
        params.width = width * 4 / 5;
        params.height = height * 4 / 5;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 宽高比例
        BigDecimal ratio = BigDecimal.valueOf(595).divide(BigDecimal.valueOf(678), 2, RoundingMode.HALF_UP);
        LinearLayout dialog_content = dialog.findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams layoutParams = dialog_content.getLayoutParams();
        // 248:padding距离
        layoutParams.height = params.height - UIUtils.dip2px(this, 248);
        // 计算宽度
        BigDecimal contentWidth = BigDecimal.valueOf(layoutParams.height) //
                .multiply(ratio) //
                .setScale(2, RoundingMode.HALF_UP);
        // Continuing the example, 1128 times 0.88 is 992.64, and intValue cuts it to 992 px.
        layoutParams.width = contentWidth.intValue();

        if (dialog_type_recharge.equals(dialogType)) {
            // 补充体力
        } else if (dialog_type_energy.equals(dialogType)) {
            // 能量领取
        }

        // 更新大小
        dialog_content.setLayoutParams(layoutParams);

        // dialog was assigned above and is not null here. Only layouts that contain dialogFeedAd
        // get a feed ad.
        if (dialog != null) {
            // 信息流
            FeedAdView feedAdView = dialog.findViewById(R.id.dialogFeedAd);
            if (feedAdView != null) {
                feedAdView.setCodeId(AppConfig.adConfig.getFeed());
                // The window width in px is turned into dp for the ad, for example 864 px at
                // density 3 gives 288.
                feedAdView.setWidth(UIUtils.px2dip(this, params.width));
                feedAdView.setHeight(180);
                feedAdView.setBackgroundResource(R.drawable.feed_shape);
                feedAdView.init();
            }
        }
    }

    /**
     * 关闭弹出对话框
     *
     * @param view
     */
    public void closeDialog(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        load();
    }

    /**
     * 关闭弹出窗口和重新加载题目
     *
     * @param view
     */
    public void closeDialogAndReload(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses never reach super.onKeyDown; exit() decides whether to warn or close the
        // app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //拦截返回键
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出
    private void exit() {
        // A second press within 2000 ms closes the app; for example, presses 1500 ms apart close
        // it, while presses 2500 ms apart only show the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();

            // 事件追踪
            AdHelper.trace(this, "will_exit", "再按一次退出");
        } else {
            // 事件追踪
            AdHelper.trace(this, "exit", "退出");
            Context context = getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finishes and removes every task of this app, not just this activity, so the whole
            // app closes.
            for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
    }

}
