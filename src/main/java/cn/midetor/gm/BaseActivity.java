package cn.midetor.gm;

import android.app.Activity;

/**
 * Base of the ad screens: listeners are built first, then the loader that uses them.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Must set up the listeners that initAdLoader hands to the SDK.
     */
    public abstract void initListener();

    public abstract void initAdLoader();
}
