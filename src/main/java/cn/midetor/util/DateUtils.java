package cn.midetor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(Date date, String pattern) {
        // Null gives empty text. A new formatter is made per call because SimpleDateFormat is not
        // thread-safe.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
