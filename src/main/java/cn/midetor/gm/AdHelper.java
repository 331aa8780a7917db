/*
 * Reports ad and user events to the server. postEcpm, log and getExtra build a JSONObject, add a
 * millisecond timestamp, sign the sorted field string through NativeUtil and post the
 * RSA-encrypted JSON with PostUtils. event and trace instead send a Gson JsonObject through
 * HttpUtil, with empty callbacks. postEcpm and log post on a new thread and return at once, while
 * getExtra blocks its caller until the reward sid request completes.
 */
package cn.midetor.gm;

import android.content.Context;
import android.util.Log;

import cn.midetor.base.ResponseVo;
import cn.midetor.gm.util.TToast;
import cn.midetor.rsa.RSAHelper;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.util.JsonUtil;
import cn.midetor.util.PostUtils;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.JsonObject;
import com.qizhanw.ndk.NativeUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class AdHelper {

    private static final String TAG = "AdHelper";

    /**
     * 广告 ecpm 上报
     * @param mContext
     * @param ecpm
     */
    public static void postEcpm(Context mContext, GMAdEcpmInfo ecpm) {

        // A null ecpm sends nothing.
        if(ecpm == null) return;

        try {

            final JSONObject map = new JSONObject();
            map.put("adn",  ecpm.getAdNetworkPlatformName());
            map.put("ritId",  ecpm.getAdNetworkRitId());
            map.put("preEcpm",  ecpm.getPreEcpm());
            map.put("biddingType",  ecpm.getReqBiddingType());
            map.put("requestId",  ecpm.getRequestId());
            map.put("timestamp", System.currentTimeMillis());
            // The sign is computed before it is put into the map, so it covers every other field
            // but not itself. A field added after this line would not be part of the signed
            // string.
            map.put("sign", NativeUtil.getEncrypt(mContext, JsonUtil.jsonObjConverSortStr(map.toString())));

            // The whole map, sign included, is encrypted once here for the log, and again on the
            // thread for the actual post.
            Log.d(TAG, RSAHelper.encrypt(map.toString()));

            // The post runs on a fresh thread so the caller is not kept waiting; the server reply
            // is only logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, PostUtils.post("ad/log/showEcpm", RSAHelper.encrypt(map.toString())));
                }
            }).start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 广告日志上报
     * @param mContext
     * @param sid
     * @param remark
     */
    public static void log(Context mContext, String sid, String remark) {

        try {

            final JSONObject map = new JSONObject();
            map.put("flg", "log");
            map.put("sid", sid);
            map.put("remark", remark);
            map.put("timestamp", System.currentTimeMillis());
            map.put("sign", NativeUtil.getEncrypt(mContext, JsonUtil.jsonObjConverSortStr(map.toString())));

            Log.d(TAG, RSAHelper.encrypt(map.toString()));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, PostUtils.post("ad/log/log", RSAHelper.encrypt(map.toString())));
                }
            }).start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 广告激励视频后端验证
     * @param mContext
     * @param userId
     * @return sid，接口返回错误时为 null，异常时为空字符串
     */
    public static String getExtra(Context mContext, String userId) {

        try {

            final JSONObject map = new JSONObject();
            map.put("userId", userId);
            map.put("timestamp", System.currentTimeMillis());
            map.put("sign", NativeUtil.getEncrypt(mContext, JsonUtil.jsonObjConverSortStr(map.toString())));
            // The network call and decryption run on a pool thread, but the caller still waits for
            // them at future.get below.
            Callable<String> oneCallable = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    String res = PostUtils.post("ad/reward/sid", RSAHelper.encrypt(map.toString()));
                    Log.d(TAG, res);
                    return RSAHelper.decrypt(res);
                }
            };

            ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
            Future<String> future = cachedThreadPool.submit(oneCallable);

            // future.get blocks until the task finishes; the second call returns the same stored
            // result without posting again.
            Log.e("result", future.get());

            JSONObject result = new JSONObject(future.get());
            // A nonzero code shows a toast with the server message and returns null. Code 0
            // returns data's sid, or an empty string when data has none.
            if (result.getInt("code") != 0) {
                TToast.show(mContext, "获取广告失败" + result.getString("message"));
                return null;
            }
            JSONObject jsonObject = result.getJSONObject("data");
            return jsonObject.has("sid") ? jsonObject.getString("sid") : "";
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 广告激励视频事件上报
     * @param mContext
     * @param sid
     * @param flg
     */
    public static void event(Context mContext, String sid, String flg) {

        try {
            JsonObject data = new JsonObject();
            data.addProperty("sid", sid);
            data.addProperty("flg", flg);
            // Sent through HttpUtil rather than PostUtils, with no timestamp or sign added here;
            // every callback is empty, so the outcome is never acted on.
            HttpUtil.getInstance().post(mContext, "ad/reward/event", data, new HttpCallback() {
                @Override
                public void onSuccess(ResponseVo res) {

                }

                @Override
                public void onFailed(Throwable ex) {

                }

                @Override
                public void onFinish(ResponseVo res) {

                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 用户行为日志上报
     * @param mContext
     * @param eventType
     * @param remark
     */
    public static void trace(Context mContext, String eventType, String remark) {

        try {
            JsonObject data = new JsonObject();
            data.addProperty("eventType", eventType);
            data.addProperty("remark", remark);
            // Same pattern as event, posting to the user log path; a failure is not reported back
            // to the caller.
            HttpUtil.getInstance().post(mContext, "user/log/log", data, new HttpCallback() {
                @Override
                public void onSuccess(ResponseVo res) {

                }
                @Override
                public void onFailed(Throwable ex)
                {

                }

                @Override
                public void onFinish(ResponseVo res) {

                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
