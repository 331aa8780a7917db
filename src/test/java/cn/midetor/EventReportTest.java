package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.midetor.alpha.wxapi.WXPayEntryActivity;
import cn.midetor.gm.AdHelper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class EventReportTest extends AppTest {

    /**
     * Waits for the first body posted to the path and returns it.
     */
    private JsonObject arrived(String path) {
        waitFor(() -> !backend.received(path).isEmpty());
        return backend.received(path).get(0);
    }

    @Test
    public void traceReachesUserLog() {
        signIn("trace");
        // Tracing needs a signed-in session. The body carries the event type and remark as given.
        AdHelper.trace(app, "click_bubble", "点击气泡红包");
        JsonObject body = arrived("user/log/log");
        assertEquals("click_bubble", body.get("eventType").getAsString());
        assertEquals("点击气泡红包", body.get("remark").getAsString());
    }

    @Test
    public void eventAndLogCarryTheSidFromGetExtra() {
        String uid = signIn("event").id + "";
        String sid = AdHelper.getExtra(app, uid); // RSA both ways: the reply is decrypted here
        assertTrue(backend.users.get(Integer.valueOf(uid)).sids.contains(sid));

        // The sid from getExtra ties the event and the log to this user.
        AdHelper.event(app, sid, "show");
        JsonObject event = arrived("ad/reward/event");
        assertEquals(sid, event.get("sid").getAsString());
        assertEquals("show", event.get("flg").getAsString());
        // The backend must also have recorded the event under that sid, not merely received it.
        waitFor(() -> backend.events.get(sid).contains("show"));

        // over one RSA block (117 bytes), with Chinese
        String remark = "激励视频加载失败：广告位没有填充，请稍后再试。40001:no fill";
        AdHelper.log(app, sid, remark);
        JsonObject log = arrived("ad/log/log");
        assertEquals(sid, log.get("sid").getAsString());
        assertEquals(remark, log.get("remark").getAsString());
        assertEquals("log", log.get("flg").getAsString());
        // the backend decrypted it and accepted the sign
        waitFor(() -> ShadowLog.getLogsForTag("AdHelper").stream().anyMatch(l -> l.msg.startsWith("{\"code\":0")));
    }

    @Test
    public void wxPayEntryClosesAtOnce() {
        // The pay entry screen finishes during create.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).create().get().isFinishing());
    }
}
