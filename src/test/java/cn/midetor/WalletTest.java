package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import cn.midetor.alpha.R;
import cn.midetor.app.AccountActivity;
import cn.midetor.constant.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class WalletTest extends AppTest {

    /**
     * Gold is set before the activity starts, because the account is fetched at start. Config
     * buttons appear only once that reply has arrived.
     */
    private AccountActivity open(Backend.User user, long gold) {
        user.gold = gold;
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> buttons(account).getChildCount() > 0);
        return account;
    }

    private static ViewGroup buttons(AccountActivity account) {
        return account.findViewById(R.id.config);
    }

    private static String balance(AccountActivity account) {
        return ((TextView) account.findViewById(R.id.balance)).getText().toString();
    }

    @Test
    public void withdrawJoinsTheQQGroupFirstThenPaysTheSelectedConfig() {
        // No config request runs here, so the group key is copied in by hand. The QQ link checked
        // below ends with this key.
        AppConfig.joinQQGroup = backend.joinQQGroup;
        Backend.User user = signIn("wallet-code");
        AccountActivity account = open(user, 1234);
        // 1234 gold at 1000 per yuan is 1.234 yuan, shown as ≈1.23.
        assertEquals("≈1.23元", balance(account));
        ViewGroup configs = buttons(account);
        assertEquals(3, configs.getChildCount());
        assertTrue(configs.getChildAt(0).isSelected());
        configs.getChildAt(1).performClick();
        assertEquals(List.of(false, true, false), List.of(configs.getChildAt(0).isSelected(),
                configs.getChildAt(1).isSelected(), configs.getChildAt(2).isSelected()));

        View withdraw = account.findViewById(R.id.btn_withdraw);
        // The user has not joined the group yet, so the first click is refused and the button
        // locks.
        withdraw.performClick();
        assertFalse(withdraw.isEnabled());
        // greyed while locked: the filter tints the button's image
        assertNotNull(((ImageView) withdraw).getDrawable().getColorFilter());
        assertEquals("请先加入QQ群领取提现资格", alertMessage());
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> user.joinedQQGroup);
        String qq = shadowOf(account).getNextStartedActivity().getDataString();
        // The key follows "k=", which is URL-encoded here as "k%3D".
        assertTrue(qq, qq.startsWith("mqqopensdkapi://bizAgent/qm/qr?") && qq.endsWith("k%3D" + backend.joinQQGroup));

        // The lock is timed: the button is enabled again only after the main looper has advanced 5
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(withdraw.isEnabled());
        withdraw.performClick();
        assertFalse(withdraw.isEnabled());
        assertEquals("提现成功", alertMessage());
        // Config 2 is 1 yuan, which costs goldPerYuan gold. That leaves 1234 - 1000 = 234 gold,
        // shown as ≈0.23.
        assertEquals(1234 - backend.goldPerYuan, user.gold);
        waitFor(() -> "≈0.23元".equals(balance(account)));
    }

    @Test
    public void refusedWithdrawalLeavesTheBalance() {
        Backend.User user = signIn("poor-code");
        user.joinedQQGroup = true;
        // 250 gold is below the cheapest config (0.3 yuan = 300 gold), so the request is refused
        // and nothing is deducted.
        AccountActivity account = open(user, 250);
        account.findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(250, user.gold);
        assertEquals("≈0.25元", balance(account));
    }
}
