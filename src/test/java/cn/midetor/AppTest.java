package cn.midetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.midetor.base.SessionManager;
import cn.midetor.constant.AppConfig;
import cn.midetor.gm.AppConst;
import cn.midetor.gm.RewardVideoActivity;
import cn.midetor.util.PostUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test runs the app against a fresh backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        // Requests go to this test's backend. This must be set before anything reads the URL.
        AppConfig.URL = backend.url();
        // the app keeps its settings in statics, which outlive one test
        AppConfig.uid = AppConfig.token = "";
        AppConfig.code = null;
        AppConfig.dev = AppConfig.isAd = AppConfig.isYsdk = AppConfig.isMarket = false;
        AppConfig.adConfig = null;
        AppConfig.appChannel = null;
        AppConst.preload = AppConst.isLoad = AppConst.isShow = false;
        AppConst.mAdRewardManager = null;
        RewardVideoActivity.rewardEcpm = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where replies from the backend arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds in nanoTime, which does not move with wall-clock changes.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Idling runs every task already posted to the main looper, including replies posted
            // from network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < end);
            try {
                // The short sleep lets network threads progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The newest showing alert; the loading indicator doesn't count. */
    protected static AlertDialog latestAlert() {
        // Shown dialogs are kept in showing order, so the search runs from the end.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // ProgressDialog extends AlertDialog, so it has to be excluded by name.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    /** Waits for an alert and returns its message. */
    protected static String alertMessage() {
        waitFor(() -> latestAlert() != null);
        return shadowOf(latestAlert()).getMessage().toString();
    }

    protected static void pressAlert(int which) {
        latestAlert().getButton(which).performClick();
        // Idling here means the button's effects, such as finishing, have run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing dialog with a view showing this text, and returns that view. */
    protected static View inDialog(String text) {
        // A one-element array lets the lambda hand out the view it found.
        View[] found = new View[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (found[0] = withText(d.getWindow().getDecorView(), text)) != null) return true;
            }
            return false;
        });
        return found[0];
    }

    /** The view showing exactly this text, or null. */
    protected static View withText(View root, String text) {
        // contentEquals compares characters, so styled text or other CharSequence types still
        // match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The device knows where it is: a last GPS fix, the network provider off. */
    protected void knownLocation() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        // With the network provider off, a lookup has to use the GPS fix. The tests compare
        // against 31.23 and 121.47.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Signs in at the backend and keeps the session as the app does after sign-in. */
    protected Backend.User signIn(String code) {
        // The code is pasted into the JSON unescaped, so it must contain no quotes or backslashes.
        JsonObject reply = JsonParser.parseString(PostUtils.post("login/login/login", "{\"code\":\"" + code + "\"}")).getAsJsonObject();
        new SessionManager(app).setLogin(reply.getAsJsonObject("data").get("user").toString());
        // This relies on setLogin having filled AppConfig.uid with the numeric id the backend keys
        // users by.
        return backend.users.get(Integer.valueOf(AppConfig.uid));
    }
}
