package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.view.KeyEvent;

import cn.midetor.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ExitTest extends AppTest {

    /**
     * Down then up, as in a real key press, so handling on either edge sees it.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsFinishesEveryTask() {
        signIn("exit-code");
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(List.of(task));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first press only warns.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertFalse(shadowOf(task).isFinishedAndRemoved());

        // The second press comes within two seconds and finishes and removes every app task, not
        // just this screen.
        pressBack(main);
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }
}
