package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;

import cn.midetor.app.LoginActivity;
import cn.midetor.constant.AppConfig;
import cn.midetor.device.DeviceUtil;
import cn.midetor.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    /**
     * Returns the latest showing dialog. On a start with no stored consent, that is the privacy
     * dialog.
     */
    private Dialog privacyDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartAppliesConfigAndAgreeStartsAds() {
        // This must be set before setup, because the config is fetched while the activity starts.
        // The value is asserted later through AppConfig.
        backend.joinQQGroup = "group-key";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Dialog dialog = privacyDialog();
        assertEquals("group-key", AppConfig.joinQQGroup);
        assertTrue(AppConfig.isAd);
        assertEquals("reward_unit", AppConfig.adConfig.getReward());
        // A value of 0 matches the channel settings the server gives by default.
        assertEquals(0, AppConfig.appChannel.get("needPermission").getAsInt());

        // Finds the button by its visible label, so changing that text breaks this test.
        withText(dialog.getWindow().getDecorView(), "同意").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBoolean(login, "isAgree", false));
        assertNotNull(SPUtils.getString(login, DeviceUtil.KEY_OAID));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aConfigWithoutAChannelStillAppliesTheRest() {
        // With no channel in the config, appChannel stays null. The test waits on adConfig
        // instead, which shows that the rest was still applied.
        backend.channel = null;
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> AppConfig.adConfig != null);
        assertNull(AppConfig.appChannel);
        assertEquals("reward_unit", AppConfig.adConfig.getReward());
    }

    @Test
    public void disagreeClosesTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        withText(privacyDialog().getWindow().getDecorView(), "不同意").performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void storedConsentSkipsTheDialogAndStartsAds() {
        // Consent is stored before the activity starts. The wait is on the stored OAID, because in
        // this case no dialog may appear at all.
        SPUtils.putBoolean(app, "isAgree", true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> SPUtils.getString(login, DeviceUtil.KEY_OAID) != null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
