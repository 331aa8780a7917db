package cn.midetor.alpha.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.midetor.constant.AppConfig;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the sign-in reply, leaves the auth code in AppConfig.code for LoginActivity.onResume
 * and closes without showing a screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in each onCreate because the reply arrives as this activity's intent.
        // handleIntent hands it to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true);
        // An intent the SDK does not recognise gets no callback, so the activity closes here
        // instead of staying open with no screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest reply.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in reply leaves a code. A cancelled or denied sign-in leaves
        // AppConfig.code unchanged.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ERR_OK) {
            AppConfig.code = ((SendAuth.Resp) resp).code;
        }
        finish();
    }
}
