// Stand-in for WeChat's OpenSDK (a sign-in service): its API object. sendReq plays the
// approval screen: it approves at once as the device's one WeChat account and delivers the reply
// to the app's wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class LocalWXAPI implements IWXAPI {
    private static final String EXTRA_CODE = "_auth_resp_code";
    private static final String EXTRA_STATE = "_auth_resp_state";
    private static final String EXTRA_ERR_CODE = "_auth_resp_err_code";

    private final Context context;

    LocalWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // a new code each time, naming the account that approved it: "<account>.<nonce>"
        intent.putExtra(EXTRA_CODE, account() + "." + UUID.randomUUID().toString().replace("-", ""));
        intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        intent.putExtra(EXTRA_ERR_CODE, 0);
        context.startActivity(intent);
        return true;
    }

    /** The device's one WeChat account, derived from its ANDROID_ID. */
    private String account() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("wx" + androidId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        handler.onResp(resp);
        return true;
    }
}
