/*
 * Returns the device's last known location, or null when there is no location service, no location
 * permission, or an exception. When both providers are enabled it prefers the network provider
 * over GPS. It only reads the cached fix and never asks for a new one.
 */
package cn.midetor.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class GPS {

    public static String TAG = "GPS";

    public static Location getLastLocation(Context mContext) {
        Location mLocation = null;
        try {
            if (mContext.getSystemService(Context.LOCATION_SERVICE) != null) {
                LocationManager lm = (LocationManager) mContext
                        .getSystemService(Context.LOCATION_SERVICE);

                List<String> providers = lm.getProviders(true);

                String provider = null;

                // Network wins when both providers are enabled; if neither is enabled, provider
                // stays null.
                if (providers.contains(LocationManager.NETWORK_PROVIDER))
                    provider = LocationManager.NETWORK_PROVIDER;
                else if (providers.contains(LocationManager.GPS_PROVIDER))
                    provider = LocationManager.GPS_PROVIDER;

                // Either fine or coarse permission is enough. Only when both are missing does the
                // method return null before the location lookup.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onCreate: 没有权限 ");
                    return null;
                }
                mLocation = lm
                        .getLastKnownLocation(provider);

            } else {
                mLocation = null;
            }

        } catch (Exception e) {
            Log.d(TAG, "error:" + e.getMessage());
            mLocation = null;
            e.printStackTrace();
        }
        return mLocation;
    }
}
