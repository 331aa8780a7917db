package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import cn.midetor.app.MainActivity;
import cn.midetor.constant.AppConfig;

import com.m3839.sdk.single.UnionFcmSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AntiAddictionTest extends AppTest {

    private final String gameId = AppConfig.HYKB_GAME_ID;

    @After
    public void restoreGameId() {
        AppConfig.HYKB_GAME_ID = gameId;
    }

    private MainActivity startMain() {
        signIn("fcm");
        AppConfig.isYsdk = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !backend.received("question/question/get").isEmpty());
        return main;
    }

    @Test
    public void passedCheckKeepsTheScreen() {
        MainActivity main = startMain();
        waitFor(() -> UnionFcmSDK.getUser() != null);
        assertFalse(main.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void failedCheckShowsItsMessageAndConfirmCloses() {
        AppConfig.HYKB_GAME_ID = "";
        MainActivity main = startMain();
        assertEquals("缺少游戏ID（gameId），无法完成防沉迷验证", alertMessage());
        assertFalse(main.isFinishing());
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
