package cn.midetor.util;

import android.os.Bundle;

public class ExtrasUtil {

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static Integer getInt(Bundle bundle, String key) {
        // Null rather than 0 when the key is absent, so a stored 0 stays distinguishable.
        return bundle == null || !bundle.containsKey(key) ? null : bundle.getInt(key);
    }
}
