package cn.midetor.base;

import android.content.Context;

import cn.midetor.constant.AppConfig;
import cn.midetor.util.GsonUtil;
import cn.midetor.util.SPUtils;
import cn.midetor.vo.UserVo;

/**
 * Keeps the signed-in user. Every request sends its uid and token.
 */
public class SessionManager {

    private static final String KEY_USER = "user";

    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    /**
     * Stores the user JSON, then copies uid and token into AppConfig for the requests.
     */
    public void setLogin(String userJson) {
        SPUtils.putString(context, KEY_USER, userJson);
        // apply has already updated the in-memory preferences, so this reads back userJson.
        UserVo user = getUser();
        AppConfig.uid = String.valueOf(user.getId());
        AppConfig.token = user.getToken();
    }

    public UserVo getUser() {
        String json = SPUtils.getString(context, KEY_USER);
        // Null before any sign-in.
        return json == null ? null : GsonUtil.getGson().fromJson(json, UserVo.class);
    }
}
