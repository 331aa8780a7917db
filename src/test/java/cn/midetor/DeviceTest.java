package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import cn.midetor.device.AppInfo;
import cn.midetor.device.DeviceUtil;
import cn.midetor.device.Emulator;
import cn.midetor.device.GPS;
import cn.midetor.util.SPUtils;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

public class DeviceTest extends AppTest {

    @Test
    public void deviceInfoCarriesEmulatorOaidAndLocation() {
        // a light sensor: every emulator check now misses (Robolectric has none by default)
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // A stored OAID is reported exactly as stored.
        SPUtils.putString(app, DeviceUtil.KEY_OAID, "oaid-123");
        // Both the permission and the known fix are needed. Without the permission GPS gives null,
        // as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        knownLocation();

        JsonObject info = AppInfo.getDeviceInfo(app);
        assertFalse(info.get("emulator").getAsBoolean());
        assertEquals("oaid-123", info.get("oaid").getAsString());
        assertEquals(31.23, info.get("latitude").getAsDouble(), 1e-9);
        assertEquals(121.47, info.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void buildFeatures() {
        // Each step changes one value. Test-keys in the fingerprint, matched in any case, or an
        // SDK model name marks an emulator.
        ShadowBuild.setFingerprint("google/coral/coral:11/RP1A/123:user/release-keys");
        ShadowBuild.setModel("Pixel 4");
        assertFalse(Emulator.isFeatures());
        ShadowBuild.setFingerprint("google/coral/coral:11/RP1A/123:user/Test-Keys");
        assertTrue(Emulator.isFeatures());
        ShadowBuild.setFingerprint("google/coral/coral:11/RP1A/123:user/release-keys");
        ShadowBuild.setModel("Android SDK built for x86");
        assertTrue(Emulator.isFeatures());
    }

    @Test
    public void noDialUnlessAnActivityDials() {
        // With no activity for a dial intent, the device counts as unable to dial.
        assertTrue(Emulator.noDial(app));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.Dial";
        // The intent must match what noDial queries: ACTION_DIAL with a tel URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        assertFalse(Emulator.noDial(app));
    }

    @Test
    public void noLocationWithoutPermission() {
        // The location is known but no permission is granted.
        knownLocation();
        assertNull(GPS.getLastLocation(app));
    }
}
