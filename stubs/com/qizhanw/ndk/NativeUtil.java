// Stand-in for the native signing library, which no registry serves: signs a text with its MD5
// digest in lower-case hex. The backend stand-in checks signatures the same way.
package com.qizhanw.ndk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class NativeUtil {

    public static String getEncrypt(Context context, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
