package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import cn.midetor.alpha.R;
import cn.midetor.app.MainActivity;
import cn.midetor.constant.AppConfig;

import com.m3839.sdk.single.UnionFcmSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AntiAddictionTest extends AppTest {

    /**
     * The game id is static and one test blanks it, so it is saved here and put back after each
     * test.
     */
    private final String gameId = AppConfig.HYKB_GAME_ID;

    @After
    public void restoreGameId() {
        AppConfig.HYKB_GAME_ID = gameId;
    }

    private MainActivity startMain() {
        signIn("fcm");
        // This must be set before main is built, because the check is posted from its start.
        AppConfig.isYsdk = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the check was posted before the question's reply, so it has run once the question shows
        waitFor(() -> text(main, R.id.question).length() > 0);
        return main;
    }

    @Test
    public void passedCheckKeepsTheScreen() {
        MainActivity main = startMain();
        assertNotNull(UnionFcmSDK.getUser());
        assertFalse(main.isFinishing());
        assertNull(latestAlert());
    }

    @Test
    public void failedCheckShowsItsMessageAndConfirmCloses() {
        // An empty game id makes the check fail with its own message.
        AppConfig.HYKB_GAME_ID = "";
        MainActivity main = startMain();
        assertEquals("缺少游戏ID（gameId），无法完成防沉迷验证", alertMessage());
        assertFalse(main.isFinishing());
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        // Only confirming that message closes the main screen.
        assertTrue(main.isFinishing());
    }
}
