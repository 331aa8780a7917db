/*
 * Loads a banner ad and shows it as a child of this RelativeLayout. The constructor wires the
 * event listener first, then the AdBannerManager that receives it. Setting the code id, width and
 * height each calls load, and load sends a request only once all three are valid. A successful
 * load puts the banner view into this layout, and a failed load empties it. mIsLoaded marks an ad
 * that has loaded but not yet been shown.
 */
package cn.midetor.gm.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.midetor.alpha.R;
import cn.midetor.gm.manager.AdBannerManager;
import cn.midetor.gm.util.TToast;
import cn.midetor.gm.util.Utils;

import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

public class BannerAdView extends RelativeLayout {

    private static final String TAG = "BannerAd";
    /**
     * Set by casting the constructor's Context, so passing any Context that is not an Activity
     * throws ClassCastException.
     */
    private Activity mContext;
    /**
     * True from a successful load until the ad shows or fails to show; showBannerAd refuses to run
     * while it is false.
     */
    private boolean mIsLoaded;
    private GMBannerAdListener mAdBannerListener;
    private AdBannerManager mAdBannerManager;
    /**
     * Set to true in the constructor, so each successful load is shown at once.
     */
    private boolean mIsLoadedAndShow;
    /**
     * The code id, width and height hold the request parameters; load ignores them until the id is
     * non-empty and both sizes are positive.
     */
    private String _codeId = "";
    private int _expectedWidth = 0;
    private int _expectedHeight = 0;

    /**
     * Refers to this view itself, so banner views are added directly to it.
     */
    private final RelativeLayout mBannerContainer;

    public BannerAdView(Activity context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        inflate(context, R.layout.feed_view, this);
        Utils.setupLayoutHack(this);
        // Must be assigned before clearStatus, which removes views through this field.
        mBannerContainer = this;
        // Must come before initAdLoader, because the manager is given mAdBannerListener when it is
        // built; in the reverse order it would receive null.
        initListener();
        mIsLoadedAndShow = true;
        // Removes every child, including the views just inflated from the layout.
        clearStatus();
        initAdLoader();
    }

    // Forces an explicit measure and layout pass so that views added later are actually laid out.
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting defers the pass until the current traversal is done, then re-measures at the
        // size the view already has.
        post(new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());

                Log.d(TAG, "requestLayout：" + getLeft());
                Log.d(TAG, "requestLayout：" + getTop());
                Log.d(TAG, "requestLayout：" + getRight());
                Log.d(TAG, "requestLayout：" + getBottom());
            }
        });
    }

    public void load() {
        ThreadHelper.runOnUiThread(() -> {
            // The fields are read when the posted task runs. For example, setCodeId then
            // setWidth(320) leaves the height at 0, so nothing loads; setHeight(50) then requests
            // (id, 320, 50). Any later setter call sends another request.
            if (!TextUtils.isEmpty(_codeId) && _expectedWidth > 0 && _expectedHeight > 0) {
                mAdBannerManager.loadAdWithCallback(_codeId, _expectedWidth, _expectedHeight);
            }
        });
    }

    public void setWidth(int width) {
        Log.d(TAG, "setCodeId = " + _codeId + ", setWidth:" + width);
        _expectedWidth = width;
        load();
    }

    public void setHeight(int height) {
        Log.d(TAG, "setCodeId = " + _codeId + ", setHeight:" + height);
        _expectedHeight = height;
        load();
    }

    public void setCodeId(String codeId) {
        Log.d(TAG, "setCodeId: " + codeId + ", _expectedHeight:" + _expectedHeight);
        _codeId = codeId;
        load();
    }

    public void initAdLoader() {
        mAdBannerManager = new AdBannerManager(mContext, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                mIsLoaded = false;
                Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                // Clears any earlier banner, so a failed reload leaves the view empty.
                mBannerContainer.removeAllViews();
                mAdBannerManager.printLoadFailAdnInfo();
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "banner load success ");
                mIsLoaded = true;
                // Always true here, so showBannerAd runs after each load.
                if (mIsLoadedAndShow) {
                    showBannerAd();
                }
                mAdBannerManager.printLoadAdInfo();
            }
        }, mAdBannerListener);
    }


    private void clearStatus() {
        mIsLoaded = false;
        mBannerContainer.removeAllViews();
    }

    public void initListener() {
        mAdBannerListener = new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                // Showing uses up the loaded ad, so a later showBannerAd call without a new load
                // only shows a toast.
                mIsLoaded = false;
                if (mAdBannerManager != null) {
                    mAdBannerManager.printShowAdInfo();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "onAdShowFail");
                mIsLoaded = false;
            }
        };
    }

    private void showBannerAd() {
        // Guards against showing before a load has succeeded or after the ad was already shown.
        if (!mIsLoaded || mAdBannerManager == null) {
            TToast.show(mContext, "请先加载广告");
            return;
        }

        // Removes the previous banner first, so at most one banner view is a child.
        mBannerContainer.removeAllViews();

        // When the manager holds no banner ad, the container stays empty and no toast is shown.
        if (mAdBannerManager.getBannerAd() != null) {
            // At this point the container has already been cleared, so an ad that is no longer
            // ready leaves nothing on screen.
            if (!mAdBannerManager.getBannerAd().isReady()) {
                TToast.show(mContext, "广告已经无效，建议重新请求");
                return;
            }
            View view = mAdBannerManager.getBannerAd().getBannerView();
            if (view != null) {
                mBannerContainer.addView(view);
            } else {
                TToast.show(mContext, "请重新加载广告");
            }
        }
    }
}
