package cn.midetor.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import cn.midetor.util.SPUtils;

import com.google.gson.JsonObject;

public class AppInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text rather than an exception when the package cannot be found.
            return "";
        }
    }

    /**
     * The device data that sign-in and the anti-plugin report carry.
     */
    public static JsonObject getDeviceInfo(Context context) {
        JsonObject info = new JsonObject();
        info.addProperty("model", Build.MODEL);
        info.addProperty("brand", Build.BRAND);
        info.addProperty("manufacturer", Build.MANUFACTURER);
        info.addProperty("device", Build.DEVICE);
        info.addProperty("fingerprint", Build.FINGERPRINT);
        info.addProperty("osVersion", Build.VERSION.RELEASE);
        info.addProperty("sdkInt", Build.VERSION.SDK_INT);
        info.addProperty("packageName", getPackageName(context));
        info.addProperty("versionName", getVersionName(context));
        // Null until an OAID is stored under KEY_OAID. addProperty then writes JSON null.
        info.addProperty("oaid", SPUtils.getString(context, DeviceUtil.KEY_OAID));
        // 模拟器检测
        info.addProperty("emulator", Emulator.isEmulator(context));
        info.addProperty("noDial", Emulator.noDial(context));
        // Last known fix only. With none, latitude and longitude are left out rather than sent as
        // zero.
        Location location = GPS.getLastLocation(context);
        if (location != null) {
            info.addProperty("latitude", location.getLatitude());
            info.addProperty("longitude", location.getLongitude());
        }
        return info;
    }
}
