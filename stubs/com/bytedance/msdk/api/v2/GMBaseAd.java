// Stand-in for the mediation ad SDK, which no registry serves: what its ad objects share.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

public abstract class GMBaseAd {
    protected final String mAdUnitId;
    protected boolean mReady;
    private GMAdEcpmInfo mShowEcpm;

    protected GMBaseAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public boolean isReady() {
        return mReady;
    }

    // Null until the ad is shown.
    public GMAdEcpmInfo getShowEcpm() {
        return mShowEcpm;
    }

    protected interface LoadFailure {
        void onLoadFail(AdError error);
    }

    /**
     * Answers a load on the main thread: the failure when the SDK isn't initialised or the unit id
     * is empty, else the ad is ready and onLoaded runs.
     */
    protected void load(LoadFailure onFail, Runnable onLoaded) {
        AdError error = !GMMediationAdSdk.sInitialized ? new AdError(-1, "sdk not initialized")
                : TextUtils.isEmpty(mAdUnitId) ? new AdError(-2, "ad unit id is empty") : null;
        post(() -> {
            if (error != null) {
                onFail.onLoadFail(error);
                return;
            }
            mReady = true;
            onLoaded.run();
        });
    }

    protected void markShown() {
        mReady = false;
        mShowEcpm = new GMAdEcpmInfo("pangle", mAdUnitId, "1500.00");
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
