package cn.midetor.device;

import android.content.Context;

import cn.midetor.util.UIUtils;

/**
 * Device helpers. KEY_OAID is shared with AppInfo.
 */
public class DeviceUtil {

    // OAID 在 SharedPreferences 中的键
    public static final String KEY_OAID = "oaid";

    // 屏幕宽度，px
    public static int getWidth(Context context) {
        return UIUtils.getScreenWidth(context);
    }
}
