package cn.midetor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.midetor.base.Request;
import cn.midetor.base.ResponseVo;
import cn.midetor.gm.util.TToast;

import com.google.gson.JsonParser;
import com.qizhanw.ndk.NativeUtil;

import org.json.JSONException;

import java.io.IOException;

/**
 * Posts to the backend off the main thread and answers on it.
 */
public class HttpUtil {

    private static final HttpUtil instance = new HttpUtil();

    public static HttpUtil getInstance() {
        return instance;
    }

    /**
     * Posts the JSON of body (null posts {}). A Request is signed first, over its sorted fields.
     */
    public void post(Context context, String path, Object body, HttpCallback callback) {
        if (body instanceof Request) {
            Request request = (Request) body;
            // Cleared before the JSON is built, so an old sign never enters the signed text.
            request.setSign(null);
            try {
                // Fields are sorted so the same values always give the same string to sign.
                request.setSign(NativeUtil.getEncrypt(context, JsonUtil.jsonObjConverSortStr(GsonUtil.toJson(request))));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // Serialised on the caller's thread before the worker starts, so later changes to body
        // don't reach the request.
        final String data = body == null ? "{}" : GsonUtil.toJson(body);
        // Replies are handed back on the main thread, so callbacks may touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = PostUtils.post(path, data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply(context, text, callback);
                    }
                });
            }
        }).start();
    }

    private void reply(Context context, String text, HttpCallback callback) {
        ResponseVo res = null;
        try {
            // A reply that is not JSON throws here and is treated like no reply.
            res = GsonUtil.fromJson(JsonParser.parseString(text), ResponseVo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // PostUtils gives "" for any failure, so no reply counts as a failed one
        if (res == null || res.getCode() == null) {
            res = new ResponseVo();
            res.setCode(-1);
            res.setMessage("网络异常，请稍后再试");
        }
        // Example: code 3 shows its message as a toast and passes the same message to onFailed.
        if (res.getCode() == 0) {
            callback.onSuccess(res);
        } else {
            TToast.show(context, res.getMessage());
            callback.onFailed(new IOException(res.getMessage()));
        }
        // Last on both paths, and never with null.
        callback.onFinish(res);
    }
}
