package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import cn.midetor.alpha.R;
import cn.midetor.app.LoginActivity;
import cn.midetor.app.MainActivity;
import cn.midetor.constant.AppConfig;
import cn.midetor.gm.AppConst;
import cn.midetor.gm.Interstitial;
import cn.midetor.gm.InterstitialFull;
import cn.midetor.gm.RewardVideo;
import cn.midetor.gm.Splash;
import cn.midetor.gm.view.BannerAdView;
import cn.midetor.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Each test starts with ads switched on by the fetched config, on a main screen that has already
 * loaded its first question.
 */
public class AdsTest extends AppTest {

    private Backend.User user;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The start applies the config (ads on) and, with consent stored, starts the ad SDK. */
    @Before
    public void adsOn() {
        SPUtils.putBoolean(app, "isAgree", true);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The ad config arrives asynchronously, so isAd is checked only once the config is set.
        waitFor(() -> AppConfig.adConfig != null);
        assertTrue(AppConfig.isAd);
        user = signIn("ads");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> ((TextView) main.findViewById(R.id.question)).length() > 0);
    }

    /**
     * Checks the next started activity is of the given type, runs it with the same intent, and
     * waits until it finishes itself. It fails by timeout if it never does.
     */
    private static <T extends Activity> T runStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void correctAnswerPaysGoldThroughTheRewardVideo() {
        // These fields shape the backend's replies for this test only, because a new backend
        // starts before every test.
        backend.anti = 1;
        backend.userScoreMessage = "积分已到账";
        backend.showInterstitial = 1;
        main.findViewById(R.id.optionA).performClick();
        View play = inDialog("看视频领金币");
        waitFor(() -> backend.received("ad/anti/plugin").size() == 1);
        assertNotNull(backend.received("ad/anti/plugin").get(0).getAsJsonObject("deviceVo").get("emulator"));
        // The reward dialog must hold exactly one feed ad.
        assertEquals(1, ((ViewGroup) play.getRootView().findViewById(R.id.dialogFeedAd)).getChildCount());

        // the first tap loads the video, the next plays it
        play.performClick();
        waitFor(() -> AppConst.isLoad);
        play.performClick();
        runStarted(main, cn.midetor.gm.RewardVideoActivity.class);
        waitFor(() -> backend.received("ad/reward/event").size() == 4);
        // each report goes on its own thread, so they may arrive in any order
        assertEquals(Set.of("show", "verify", "complete", "close"), new HashSet<>(backend.events.get(user.sids.get(0))));

        // Returning from the video screen is mimicked by pausing and resuming main. The gold
        // dialog is awaited only after that.
        controller.pause().resume();
        TextView gold = (TextView) inDialog("获得金币").getRootView().findViewById(R.id.dialog_gold);
        assertEquals("+150", gold.getText().toString());
        // The shown +150 and the gold the backend stored must agree.
        assertEquals(150, user.gold);
        assertEquals("积分已到账", alertMessage());
        waitFor(() -> ShadowLog.getLogsForTag("Interstitial").stream().anyMatch(l -> l.msg.equals("onInterstitialFullClosed")));
        waitFor(() -> !backend.received("ad/log/showEcpm").isEmpty());
    }

    @Test
    public void bubbleRewardsEnergyThroughTheRechargeDialog() {
        // The bubble opens only its own dialog. Energy comes from the recharge dialog shown next.
        main.findViewById(R.id.redpacketBubble).performClick();
        assertNotNull(inDialog("看视频拆红包"));
        main.showDialog("recharge");
        View play = inDialog("看视频补充体力");
        play.performClick();
        waitFor(() -> AppConst.isLoad);
        play.performClick();
        runStarted(main, cn.midetor.gm.RewardVideoActivity.class);
        controller.pause().resume();
        assertNotNull(inDialog("获得体力"));
        assertEquals(150, user.energy);
        // An energy reward must not also pay gold.
        assertEquals(0, user.gold);
    }

    @Test
    public void screensShowTheirAdsAndFullScreenAdsClose() {
        // The container holds one banner, and the feed ad's first child shows its label.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
        ViewGroup feed = main.findViewById(R.id.mainFeedAd);
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals("广告", ((TextView) feed.getChildAt(0)).getText().toString());
        waitFor(() -> backend.received("ad/log/showEcpm").stream().anyMatch(e -> e.get("ritId").getAsString().equals("banner_unit")));

        // A banner built in code loads by itself once its unit id and size are set.
        BannerAdView banner = new BannerAdView(main);
        banner.setCodeId("banner_unit");
        banner.setWidth(300);
        banner.setHeight(90);
        waitFor(() -> banner.getChildCount() == 1);

        // Both full-screen ads must finish their activities unaided, or runStarted times out.
        InterstitialFull.start(main);
        runStarted(main, cn.midetor.gm.InterstitialFullActivity.class);
        Splash.start(main);
        runStarted(main, cn.midetor.gm.SplashActivity.class);
    }

    @Test
    public void interstitialShowsOnTheScreenThatStartsIt() {
        // the loader is first built on this screen, as the first start does
        Interstitial.initListener();
        Interstitial.initAdLoader(main);
        Interstitial.start(main);
        waitFor(() -> interstitialShows().size() == 1);
        // Destroying the first screen checks that the second start shows on next rather than on
        // the old screen.
        controller.pause().stop().destroy();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Interstitial.start(next);
        waitFor(() -> interstitialShows().size() == 2);
        // Exactly two shows, and nothing else logged with that prefix.
        assertEquals(List.of("onInterstitialFullShow", "onInterstitialFullShow"), interstitialShows());
    }

    private static List<String> interstitialShows() {
        return ShadowLog.getLogsForTag("Interstitial").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("onInterstitialFullShow")).collect(Collectors.toList());
    }

    @Test
    public void failedVideoLoadIsToldAndLogged() {
        // An empty reward unit id makes loading fail. The failure is toasted and reported as code
        // and message joined by a colon.
        AppConfig.adConfig.setReward("");
        RewardVideo.preLoad(main, null);
        waitFor(() -> "当前广告加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !backend.received("ad/log/log").isEmpty());
        assertEquals("-2:ad unit id is empty", backend.received("ad/log/log").get(0).get("remark").getAsString());
    }
}
