// Stand-in for the device id (OAID) service SDK: the OAID is a UUID derived from ANDROID_ID, so it
// stays the same on a device. Delivers an empty id when ANDROID_ID is unavailable.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIds {

    public interface Listener {
        void onOaid(String oaid);
    }

    public static void init(Context context, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            listener.onOaid("");
            return;
        }
        listener.onOaid(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
