// Stand-in for the anti-addiction service SDK: the check passes (code 100) whenever a game id is
// set, and the result is posted to the listener on the main thread.
package com.m3839.sdk.single;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnionFcmSDK {
    private static final int CODE_SUCCESS = 100;
    private static final int CODE_NO_GAME_ID = 1001;

    private static volatile UnionFcmUser user;

    public static void initSDK(Activity activity, final UnionFcmParam param, final UnionFcmListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.gameId)) {
                    user = null;
                    listener.onFcm(CODE_NO_GAME_ID, "缺少游戏ID（gameId），无法完成防沉迷验证");
                } else {
                    user = new UnionFcmUser();
                    listener.onFcm(CODE_SUCCESS, "防沉迷验证通过");
                }
            }
        });
    }

    public static UnionFcmUser getUser() {
        return user;
    }
}
