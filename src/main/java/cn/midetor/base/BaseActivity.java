package cn.midetor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.midetor.util.GsonUtil;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.vo.ArticleTypeVo;

import com.google.gson.JsonObject;

/**
 * Parent of the app's screens: the loading indicator, tap debounce and the backend's texts.
 */
public class BaseActivity extends Activity {

    // 两次点击的最小间隔
    private static final long CLICK_INTERVAL = 1000;

    /**
     * Starting one interval back lets the first tap pass. Example: now 500 gives 500 - (-1000) =
     * 1500, which is not below 1000.
     */
    private long lastClickTime = -CLICK_INTERVAL;

    private ProgressDialog loading;

    /**
     * Bound to the main looper so the timed hide runs on the UI thread. onDestroy clears its
     * queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void showLoading() {
        showLoading("加载中");
    }

    public void showLoading(String message) {
        // One dialog per activity, reused. A second call only changes the message.
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        loading.setMessage(message);
        loading.show();
    }

    /**
     * Shows the loading indicator for at most millis.
     */
    public void showLoading(String message, long millis) {
        showLoading(message);
        // Each call queues its own hide. An earlier hideLoading does not remove it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, millis);
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * False for a repeated tap within the interval.
     */
    public boolean singleClick() {
        // elapsedRealtime does not follow changes to the wall clock, so the gap never jumps
        // backwards.
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 5000 and 5600 ms. The second is dropped (600 < 1000) and lastClickTime
        // stays 5000.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 栏目：1 隐私政策，2 用户协议
     */
    public void showColumn(int id) {
        showText("cms/column/get", "column", id);
    }

    /**
     * 文章：1 提现规则
     */
    public void showArticle(int id) {
        showText("cms/article/get", "article", id);
    }

    private void showText(String path, final String key, int id) {
        JsonObject req = new JsonObject();
        req.addProperty("id", id);
        showLoading();
        HttpUtil.getInstance().post(this, path, req, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                // key names the member of data that holds the text: column or article.
                ArticleTypeVo vo = GsonUtil.fromJson(res.getData().get(key), ArticleTypeVo.class);
                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(vo.getName())
                        .setMessage(vo.getBody())
                        .setPositiveButton("我知道了", null)
                        .show();
            }

            @Override
            public void onFailed(Throwable ex) {
            }

            @Override
            public void onFinish(ResponseVo res) {
                // onFinish follows both outcomes, so the indicator also closes on failure.
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Drops a pending timed hide so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
