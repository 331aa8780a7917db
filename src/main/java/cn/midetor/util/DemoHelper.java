package cn.midetor.util;

import android.content.Context;

import com.bun.miitmdid.core.DeviceIds;

/**
 * Asks the device id service for the OAID and hands it to the updater.
 */
public class DemoHelper {
    private final AppIdsUpdater appIdsUpdater;

    public DemoHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        DeviceIds.init(context, new DeviceIds.Listener() {
            @Override
            public void onOaid(String oaid) {
                // The OAID reaches the updater only when the listener fires, not as a return value
                // of getDeviceIds.
                appIdsUpdater.OnIdsAvalid(oaid);
            }
        });
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
