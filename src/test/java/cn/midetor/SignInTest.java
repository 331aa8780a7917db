package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import backend.Backend;
import cn.midetor.alpha.R;
import cn.midetor.alpha.wxapi.WXEntryActivity;
import cn.midetor.app.LoginActivity;
import cn.midetor.app.MainActivity;
import cn.midetor.constant.AppConfig;
import cn.midetor.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class SignInTest extends AppTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void agreed() {
        SPUtils.putBoolean(app, "isAgree", true);
    }

    private void open() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        // appChannel is set once the channel reply arrives, and taps before that would not see the
        // channel settings.
        waitFor(() -> AppConfig.appChannel != null);
    }

    private void tapLogin() {
        // taps within a second of the last are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.findViewById(R.id.LoginButton).performClick();
    }

    private void assertProgressThenMain() {
        // The bar is taken before the next activity starts, and it must reach 100 by then.
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(100, bar.getProgress());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatSignIn() {
        // The client counts as installed when its package is present.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        knownLocation();
        open();
        Backend.User user = signInWithWeChat();
        assertEquals(user.token, AppConfig.token);
        assertEquals(31.23, user.location.get("latitude").getAsDouble(), 1e-9);
        assertNotNull(user.device.get("emulator"));
        assertProgressThenMain();

        // started again on the same phone: WeChat names the same account, and its user comes back
        user.gold = 880;
        // Clearing uid lets the wait in signInWithWeChat see the second sign-in.
        AppConfig.uid = "";
        open();
        assertSame(user, signInWithWeChat());
        assertEquals(880, user.gold);
    }

    private Backend.User signInWithWeChat() {
        tapLogin();
        Intent approval = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), approval.getComponent().getClassName());
        // The entry screen handles the approval and finishes at once. The resume then picks up the
        // result.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, approval).create().get().isFinishing());
        controller.pause().resume();
        waitFor(() -> !AppConfig.uid.isEmpty());
        return backend.users.get(Integer.valueOf(AppConfig.uid));
    }

    @Test
    public void devSignIn() {
        AppConfig.dev = true;
        // Dev sign-in goes through an HTTP proxy pointed at the backend. These properties are
        // JVM-wide, so they are cleared in finally.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        try {
            open();
            tapLogin();
            waitFor(() -> !AppConfig.uid.isEmpty());
            assertEquals("YOUR_DEV_TOKEN", backend.users.get(Integer.valueOf(AppConfig.uid)).account);
            assertProgressThenMain();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void loginNeedsConsentAndWeChat() {
        open();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(false);
        // With consent unchecked, the tap must stop at the agreement alert before the client
        // check.
        tapLogin();
        assertEquals("请阅读并同意《隐私协议》和《用户协议》", alertMessage());
        pressAlert(AlertDialog.BUTTON_POSITIVE);

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        tapLogin();
        assertEquals("请先安装微信客户端", alertMessage());
    }

    @Test
    public void channelAsksPermissionsThenSendsToSettings() {
        // This channel flag makes login ask for permissions first.
        backend.channel.addProperty("needPermission", 1);
        open();
        tapLogin();
        // The permissions are requested in this fixed order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions));

        // still denied: asked again, and the settings prompt shows
        tapLogin();
        assertEquals("需要开启权限才能使用此功能", alertMessage());
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's details page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }
}
