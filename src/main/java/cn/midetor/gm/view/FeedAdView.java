package cn.midetor.gm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A banner whose setters only record their value; init() starts the load.
 */
public class FeedAdView extends BannerAdView {

    public FeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load() {
    }

    public void init() {
        super.load();
    }
}
