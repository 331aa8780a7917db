package cn.midetor.gm;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import cn.midetor.gm.util.SplashUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;

/**
 * Loads the splash ad of the "codeid" extra, shows it when loaded and finishes when it is
 * dismissed or fails to load.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private FrameLayout mSplashContainer;
    private GMSplashAd mSplashAd;
    private GMSplashAdListener mSplashAdListener;
    private String mAdUnitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare FrameLayout is the whole screen, and showAd places the ad into it.
        mSplashContainer = new FrameLayout(this);
        setContentView(mSplashContainer);
        // Null if the caller did not pass the codeid extra.
        mAdUnitId = getIntent().getStringExtra("codeid");
        // Listener first, because initAdLoader passes mSplashAdListener, which would still be null
        // otherwise.
        initListener();
        initAdLoader();
    }

    @Override
    public void initListener() {
        mSplashAdListener = new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss");
                // The ad's end is the splash's end.
                finish();
            }
        };
    }

    @Override
    public void initAdLoader() {
        mSplashAd = new GMSplashAd(mAdUnitId);
        mSplashAd.setAdSplashListener(mSplashAdListener);
        mSplashAd.loadAd(SplashUtils.getGMNetworkRequestInfo(), new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.e(TAG, "load splash ad error : " + adError.code + ", " + adError.message);
                // Without an ad there is nothing to show, so the screen closes rather than staying
                // blank.
                finish();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                Log.d(TAG, "load splash ad success");
                mSplashAd.showAd(mSplashContainer);
            }
        });
    }
}
