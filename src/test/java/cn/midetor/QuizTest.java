package cn.midetor;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import backend.Backend;
import cn.midetor.alpha.R;
import cn.midetor.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuizTest extends AppTest {

    @Test
    public void answersAreJudgedByTheBackendAndTheNextQuestionLoads() {
        Backend.User user = signIn("quiz");
        // Set before main is built, so the shown balance comes from the backend.
        user.gold = 42;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !text(main, R.id.question).isEmpty());
        assertEquals(user.nickname, text(main, R.id.nickname));
        assertEquals("UID:" + user.id, text(main, R.id.uid));
        assertEquals("42", text(main, R.id.balance));
        // The backend serves questions in a fixed order, and the first answer is A.
        assertEquals("地球上面积最大的大洋是哪一个？", text(main, R.id.question));
        assertEquals("太平洋", text(main, R.id.optionALabel));
        assertEquals("大西洋", text(main, R.id.optionBLabel));

        main.findViewById(R.id.optionA).performClick();
        assertEquals("回答正确，继续下一关", alertMessage());
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        // The next question loads only after the alert is confirmed.
        waitFor(() -> text(main, R.id.question).startsWith("在北半球"));

        // the second question's answer is B
        main.findViewById(R.id.optionA).performClick();
        assertEquals("回答错误，继续努力！", alertMessage());
    }
}
