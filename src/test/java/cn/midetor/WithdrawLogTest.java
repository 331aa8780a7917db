package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.Backend;
import cn.midetor.alpha.R;
import cn.midetor.app.AccountActivity;
import cn.midetor.app.AccountLogActivity;
import cn.midetor.util.PostUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WithdrawLogTest extends AppTest {

    @Test
    public void logListsTheWithdrawalsNewestFirst() {
        Backend.User user = signIn("log-code");
        user.gold = 2000;
        // The group must be joined first, or each withdrawal is refused. After config 1 (0.3) and
        // config 2 (1), 2000 - 300 - 1000 = 700 gold remains.
        PostUtils.post("user/user/joinQQGroup", "{}");
        PostUtils.post("user/account/trans", "{\"configId\":1}");
        PostUtils.post("user/account/trans", "{\"configId\":2}");
        assertEquals(2, user.withdrawals.size());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.log).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(AccountLogActivity.class.getName(), next.getComponent().getClassName());
        AccountLogActivity log = Robolectric.buildActivity(AccountLogActivity.class, next).setup().get();

        ListView list = log.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: 1.0 from config 2, then 0.3 from config 1.
        String[] amounts = {"1.0", "0.3"};
        for (int i = 0; i < 2; i++) {
            View item = list.getAdapter().getView(i, null, list);
            assertEquals("提现成功", text(item, R.id.text1));
            // Withdrawals are stored oldest first, so list row i matches withdrawal 1 - i.
            assertEquals(user.withdrawals.get(1 - i).get("createDate").getAsString(), text(item, R.id.text2));
            assertEquals(amounts[i], text(item, R.id.withdraw_amount));
        }
    }
}
