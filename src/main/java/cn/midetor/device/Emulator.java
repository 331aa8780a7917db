/*
 * Detects emulators by heuristics, each check looking at one device trait. The traits are: no
 * Bluetooth adapter or name, no light sensor, build properties typical of emulator images, an
 * Intel or AMD CPU in /proc/cpuinfo, emulator pipe files, or no app that handles a dial intent.
 * isEmulator returns true when any of the first five says so; noDial is not part of its result.
 * The checks are independent static methods whose only shared state is the fixed list of pipe
 * paths.
 */
package cn.midetor.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Emulator {
    private static final String TAG = "Emulator";

    /**
     * 检测是否有蓝牙模块
     *
     * @return 没有
     */
    public static boolean notHasBlueTooth() {
        boolean hasNo;
        try {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba == null) {
                // Device does not support Bluetooth
                hasNo = true;
            } else {
                Log.e(TAG, ba.getName());
                // An adapter that reports an empty or null name counts the same as having no
                // adapter.
                hasNo = TextUtils.isEmpty(ba.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "has bluetooth");
            return false;
        }
        return hasNo;
    }

    //光线传感器判断
    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);    //光线
        Log.v(TAG, " " + lightSensor);
        // Returns true only when the system offers no default light sensor.
        if (null == lightSensor) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测build特征值
     */
    public static boolean isFeatures() {
        // One match is enough. Only the vbox and test-keys checks on FINGERPRINT ignore case; the
        // other checks match case exactly as written.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * 判断设备是否不是真机
     */
    public static boolean checkIsNotRealPhone() {
        // readCpuInfo returns an empty string on failure, so an unreadable cpuinfo counts as a
        // real phone.
        String cpuInfo = readCpuInfo();
        Log.d(TAG, "" + cpuInfo);
        // The text is already lower-cased, so a vendor string naming Intel or AMD matches anywhere
        // in it.
        return (cpuInfo.contains("intel") || cpuInfo.contains("amd"));
    }

    /**
     * 读取 /proc/cpuinfo 的内容
     *
     * @return 小写的CPU信息，读取失败为空字符串
     */
    public static String readCpuInfo() {
        String result = "";
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String str;
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((str = br.readLine()) != null) {
                // Lines are joined without separators, so the end of one line runs straight into
                // the start of the next.
                sb.append(str);
            }
            br.close();

            return sb.toString().toLowerCase();
        } catch (IOException e) {
        } finally {
            // destroy also closes the process's streams, which the read may have left open
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Paths checked by checkPipes; the first one found to exist ends the scan with true.
     */
    private static String[] known_pipes = {"/dev/socket/qemud", "/dev/qemu_pipe"};

    /**
     * 检查管道文件
     */
    public static boolean checkPipes() {
        for (int i = 0; i < known_pipes.length; i++) {
            String pipes = known_pipes[i];
            File qemu_socket = new File(pipes);
            if (qemu_socket.exists()) {
                Log.v(TAG, "Find pipes!");
                return true;
            }
        }
        Log.i(TAG, "Not Find pipes!");
        return false;
    }

    /**
     * 判断拨号Intent是否无法处理
     */
    public static boolean noDial(Context mContext) {
        Intent dialIntent = new Intent();
        // No call is placed; only whether some activity resolves ACTION_DIAL for a tel: URI
        // matters.
        dialIntent.setData(Uri.parse("tel:" + "123456"));
        dialIntent.setAction(Intent.ACTION_DIAL);
        return dialIntent.resolveActivity(mContext.getPackageManager()) == null;
    }

    /**
     * 检测是否为模拟器
     */
    public static boolean isEmulator(Context mContext) {
        Log.d(TAG, "" + notHasBlueTooth());
        Log.d(TAG, "" + notHasLightSensorManager(mContext));
        Log.d(TAG, "" + isFeatures());
        Log.d(TAG, "" + checkIsNotRealPhone());
        Log.d(TAG, "" + checkPipes());
        // The short-circuit OR stops at the first true check and skips the rest, while the log
        // lines above have already run every check once.
        return (notHasBlueTooth() || notHasLightSensorManager(mContext) || isFeatures() || checkIsNotRealPhone() || checkPipes());
    }
}
