/*
 * Sends a JSON body by HTTP POST to AppConfig.URL joined with a given path, with identity headers
 * taken from AppConfig. It returns the response body as a string only on HTTP 200. Any other
 * status, and any exception, makes it return an empty string.
 */
package cn.midetor.util;

import android.util.Log;

import cn.midetor.constant.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostUtils {

    private static final String TAG = "PostUtils";

    /**
     * The path is added to the base URL by plain string concatenation. Callers cannot tell an
     * empty body from a failure, because both return "".
     */
    public static String post(String path, String data) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(AppConfig.URL + path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "application/json");
            // These header values are read from static AppConfig fields on each call, so they must
            // already be set before a request is made.
            conn.setRequestProperty("packageName", AppConfig.packageName);
            conn.setRequestProperty("channel", AppConfig.channel);
            conn.setRequestProperty("uid", AppConfig.uid);
            conn.setRequestProperty("token", AppConfig.token);
            conn.setRequestMethod("POST");
            // The read timeout and the connect timeout are each 5 seconds. A timeout ends up in
            // the catch block and returns "".
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //不要缓存
            conn.setUseCaches(false);
            //请求参数
            OutputStream outputStream = conn.getOutputStream();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(data.getBytes());
            outputStream.flush();
            outputStream.close();

            // 当响应吗等于200的时候
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                // The body is copied in chunks of up to 1024 bytes until read returns -1 at end of
                // stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                inputStream.close();
                baos.close();
                return new String(baos.toByteArray());
            }
        } catch (Exception e) {
            // Prefixing with "" keeps the log call working when the exception message is null.
            Log.d(TAG, "" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // The finally block releases the connection on the success path, on the non-200
                // path and on the exception path.
                conn.disconnect();
            }
        }
        return "";
    }
}
