package cn.midetor.util;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        // trim removes characters up to U+0020, so a text of only spaces or control characters
        // counts as blank.
        return str != null && str.trim().length() > 0;
    }
}
