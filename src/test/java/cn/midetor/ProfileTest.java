package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import cn.midetor.alpha.R;
import cn.midetor.app.LoginActivity;
import cn.midetor.app.MainActivity;
import cn.midetor.app.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsTheUserAndClosingTheAccountReturnsToSignIn() {
        Backend.User user = signIn("profile-code");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainUser).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());

        UserActivity profile = Robolectric.buildActivity(UserActivity.class, next).setup().get();
        assertEquals("昵称：" + user.nickname, text(profile, R.id.nickname));
        assertEquals("UID：" + user.id, text(profile, R.id.uid));
        // Only the date part, the first ten characters of createDate, is shown.
        assertEquals("注册时间：" + user.createDate.substring(0, 10), text(profile, R.id.regDate));
        assertEquals("版本号：1.0.0", text(profile, R.id.version));

        View close = profile.findViewById(R.id.user_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("确认要注销，当前帐号下的所有数据将被清空。", alertMessage());
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        // The return to sign-in follows the backend's reply, so it is awaited.
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The account is deleted at the backend.
        assertFalse(backend.users.containsKey(user.id));
    }

    @Test
    public void aRefusedCloseHidesTheLoadingIndicatorAndKeepsTheAccount() {
        Backend.User user = signIn("profile-code");
        UserActivity profile = Robolectric.buildActivity(UserActivity.class).setup().get();
        // A new token at the backend makes the app's stored one stale, so the close is refused
        // with a sign-in prompt.
        user.token = "signed-in-elsewhere";
        profile.findViewById(R.id.user_close).performClick();
        alertMessage();
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // The loading indicator is the latest dialog and must be dismissed on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.users.containsKey(user.id));

        // a request that never answers doesn't lock the screen: back dismisses the indicator
        profile.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }
}
