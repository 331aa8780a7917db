package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cn.midetor.app.LoginActivity;
import cn.midetor.constant.AppConfig;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends AppTest {

    /**
     * The offer must be set before the activity starts, because the config is read at start. The
     * method returns once the config has been applied.
     */
    private LoginActivity offer(int ver, int isForce) {
        backend.version = new JsonObject();
        backend.version.addProperty("ver", ver);
        backend.version.addProperty("url", "http://127.0.0.1/alpha.apk");
        backend.version.addProperty("isForce", isForce);
        backend.versionMessage = "修复了若干问题";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> AppConfig.appChannel != null);
        return login;
    }

    @Test
    public void forcedNewerVersionCannotBeDismissed() {
        // These tests take 101 as newer and 99 as older than the installed version, so moving
        // either number across it swaps the outcomes.
        LoginActivity login = offer(101, 1);
        assertEquals("修复了若干问题", alertMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/alpha.apk", download.getDataString());
        // A forced update stays open even after the download is started.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void olderVersionIsNotOffered() {
        offer(99, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
