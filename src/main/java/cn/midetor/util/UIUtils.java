package cn.midetor.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    // 屏幕宽度，px
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    // 屏幕高度，px
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        // Fractional dp, with no rounding.
        return metrics(context).widthPixels / metrics(context).density;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest. Example: 10 dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Rounds to nearest, like dip2px.
        return (int) (px / metrics(context).density + 0.5f);
    }
}
