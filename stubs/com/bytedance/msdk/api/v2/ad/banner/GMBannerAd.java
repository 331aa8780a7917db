// Stand-in for the mediation ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMBaseAd;

public class GMBannerAd extends GMBaseAd {
    private final Context mContext;
    private GMBannerAdListener mListener;
    private View mBannerView;

    public GMBannerAd(Context context, String adUnitId) {
        super(adUnitId);
        mContext = context;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        mListener = listener;
    }

    /**
     * Width and height are in dp. The banner counts as shown when its view is first attached to a
     * window.
     */
    public void loadAd(int width, int height, GMBannerAdLoadCallback callback) {
        load(callback::onAdFailedToLoad, () -> {
            float density = mContext.getResources().getDisplayMetrics().density;
            mBannerView = placeholder(mContext);
            mBannerView.setLayoutParams(new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
            mBannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    markShown();
                    mListener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
            callback.onAdLoaded();
        });
    }

    public View getBannerView() {
        return mBannerView;
    }
}
