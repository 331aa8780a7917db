package cn.midetor.alpha.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes as soon as it is created, so it never shows a screen.
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		finish();
	}
}
