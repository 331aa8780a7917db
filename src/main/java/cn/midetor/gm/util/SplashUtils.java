/*
 * Builds the network request info that the Pangle adapter uses for splash ads, from an app id and
 * a splash code id.
 */
package cn.midetor.gm.util;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class SplashUtils {
    public static GMNetworkRequestInfo getGMNetworkRequestInfo() {
        return new PangleNetworkRequestInfo("YOUR_APP_ID", "YOUR_SPLASH_CODE_ID");
    }

}
