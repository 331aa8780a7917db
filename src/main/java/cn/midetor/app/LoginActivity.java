/*
 * Drives the login screen. On creation it posts a config request, and the success callback fills
 * shared AppConfig fields (channel flags, ad config, update prompt), then shows the privacy dialog
 * or starts ad setup. A login tap runs wxLogin, which checks the agreement box and, when the
 * channel's needPermission flag is 1, runtime permissions, before login() picks either the
 * dev-token request or a WeChat authorization request. onResume posts the real login whenever
 * AppConfig.code holds an authorization code. Both login paths store the returned user in
 * SessionManager and run a worker thread that counts a progress dialog to 100, while handleMessage
 * shows the percentage, and then open MainActivity.
 */
package cn.midetor.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.midetor.alpha.R;
import cn.midetor.base.BaseActivity;
import cn.midetor.base.ResponseVo;
import cn.midetor.base.SessionManager;
import cn.midetor.constant.AppConfig;
import cn.midetor.device.AppInfo;
import cn.midetor.device.DeviceUtil;
import cn.midetor.device.GPS;
import cn.midetor.gm.RewardVideo;
import cn.midetor.gm.config.GMAdManagerHolder;
import cn.midetor.helper.DialogHelper;
import cn.midetor.update.UpdateVersion;
import cn.midetor.util.Alert;
import cn.midetor.util.AlertCallback;
import cn.midetor.util.DemoHelper;
import cn.midetor.util.GsonUtil;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.util.SPUtils;
import cn.midetor.util.StringUtil;
import cn.midetor.gm.util.TToast;
import cn.midetor.util.ViewUtil;
import cn.midetor.vo.AdConfigResponse;
import cn.midetor.vo.ConfigRequest;
import cn.midetor.vo.DevVo;
import cn.midetor.vo.LocationRequest;
import cn.midetor.vo.LoginVo;

import com.google.gson.JsonObject;
import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "LoginActivity";
    /**
     * Request code passed to requestPermissions for every permission prompt raised here.
     */
    private static final int WRITE_PERMISSION_REQ_CODE = 100;
    private IWXAPI api;
    private View.OnClickListener wxListener;
    /**
     * Privacy dialog created by showPrivacy; closePrivacy and onDestroy dismiss it.
     */
    Dialog dialog;
    private SessionManager session;
    /**
     * Kept so login() can post the config request again with the same handler when config data is
     * still missing.
     */
    private HttpCallback configCallback;
    /**
     * Progress dialog created after a successful login; handleMessage reads its title view, so it
     * must exist before message 1 arrives.
     */
    Dialog progress;
    Dialog arcDialog;
    /**
     * Written by the worker thread as it counts from 1 to 100 and read by handleMessage, which
     * prints it as a percentage.
     */
    private int progressCount = 0;

    /**
     * Filled by checkPermission with the permissions not yet granted; requirePermission turns this
     * list into the system request.
     */
    private List<String> permissions = new ArrayList<>();
    /**
     * Labels for the alert text; only storage and phone state add a label, so a missing location
     * permission is requested without being named.
     */
    private List<String> messages = new ArrayList<>();
    /**
     * Set after the first permission prompt in wxLogin, so later taps skip the prompt-and-return
     * branch.
     */
    private boolean isPermissionRequired = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        init();

        // Package name and version are set before config() runs, because the config request
        // carries AppConfig.version.
        AppConfig.packageName = AppInfo.getPackageName(this);
        AppConfig.version = AppInfo.getVersionName(this);

        // Switches the base URL before any request is posted, so config and login both go to the
        // dev server.
        if (AppConfig.dev) AppConfig.URL = "http://dev.example/app/";

        config(configCallback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();
                // The channel object may be absent; each flag below is read only when the channel
                // and its key exist, otherwise the earlier value stays.
                AppConfig.appChannel = data.getAsJsonObject("channel");
                if (AppConfig.appChannel != null && AppConfig.appChannel.has("ysdkState")) {
                    AppConfig.isYsdk = AppConfig.appChannel.get("ysdkState").getAsInt() == 1;
                }
                if (AppConfig.appChannel != null && AppConfig.appChannel.has("isMarket")) {
                    AppConfig.isMarket = AppConfig.appChannel.get("isMarket").getAsInt() == 1;
                    AppConfig.isAd = !AppConfig.isMarket;// 市场版本不显示广告
                }
                // If this stays null, login() refuses to continue and re-posts the config request.
                AppConfig.adConfig = GsonUtil.fromJson(data.get("ad"), AdConfigResponse.class);
                if (data.has("joinQQGroup")) {
                    AppConfig.joinQQGroup = data.get("joinQQGroup").getAsString();
                }
                if (data.has("version")) {
                    Log.d(TAG, GsonUtil.toJson(data.get("version")));
                    JsonObject versionObj = data.get("version").getAsJsonObject();
                    UpdateVersion version = null;
                    try {
                        // isForce 0 maps to type 1 and any other value to type 2; "ver" is passed
                        // both as a number and as text. A missing field throws, which skips the
                        // update dialog but still lets the privacy check below run.
                        version = new UpdateVersion(LoginActivity.this, versionObj.get("ver").getAsInt(), versionObj.get("ver").getAsString(), data.get("message").getAsString(), versionObj.get("url").getAsString(), versionObj.get("isForce").getAsInt() == 0 ? 1 : 2, true);
                        version.showUpdateDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // isAgree defaults to false, so a first launch shows the privacy dialog and defers
                // initAd until onClickAgree.
                if (!SPUtils.getBoolean(LoginActivity.this, "isAgree", false)) {
                    showPrivacy();
                } else {
                    initAd();
                }
            }

            @Override
            public void onFinish(ResponseVo res) {
            }

            @Override
            public void onFailed(Throwable ex) {
            }
        });

        session = new SessionManager(this);
        // Registers the app ID with the SDK so loginProcess can later send authorization requests
        // through api.
        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true);
        api.registerApp(AppConfig.WX_APP_ID);
        initListener();
        // Outside strict mode the agreement box starts checked, so wxLogin does not stop at the
        // agreement alert.
        if (!AppConfig.useStrict) {
            CheckBox box = findViewById(com.kwad.sdk.R.id.checkbox);
            if (box != null) {
                box.setChecked(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 只记录是否拿到授权码，不记录授权码本身
        Log.d(TAG, "code:" + !StringUtil.isEmpty(AppConfig.code));
        // onResume runs on every return to this screen; it only continues when an authorization
        // code is waiting.
        if (StringUtil.isEmpty(AppConfig.code)) {
            return;
        }
        showLoading();
        LoginVo vo = LoginVo.builder().code(AppConfig.code).build();
        // The code is cleared as soon as it is read, so a later onResume does not post the same
        // code a second time.
        AppConfig.code = null;
        vo.setDeviceVo(AppInfo.getDeviceInfo(this));
        // Location is optional; it is attached only when a last known fix exists.
        Location lastLocation = GPS.getLastLocation(this);
        if (lastLocation != null) {
            vo.setLocationVo(LocationRequest.builder().latitude(lastLocation.getLatitude()).longitude(lastLocation.getLongitude()).build());
        }

        HttpUtil.getInstance().post(this, "login/login/login", vo, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();
                // The user object is stored as a JSON string in the session.
                session.setLogin(GsonUtil.toJson(data.get("user")));
                if (AppConfig.isAd) {
                    RewardVideo.preLoad(LoginActivity.this, null);
                }
                // Crash reporting is set up only when logging is on, tagged with uid, channel,
                // version and package; any exception is printed and login goes on.
                if (AppConfig.isLog) {
                    try {
                        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
                        strategy.setDeviceID(AppConfig.uid);
                        strategy.setAppChannel(AppConfig.channel);
                        strategy.setAppVersion(AppConfig.version);
                        strategy.setAppPackageName(AppConfig.packageName);
                        CrashReport.initCrashReport(getApplicationContext(), AppConfig.BUGLY_APP_ID, false, strategy);
                        CrashReport.putUserData(getApplicationContext(), "uid", AppConfig.uid);
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                }

                //开启一个子线程，实现进度条递增
                progressCount = 0;
                progress = DialogHelper.showProgressBar(LoginActivity.this);
                final ProgressBar progressBar = progress.findViewById(R.id.progress_bar);
                // The handler routes messages to this activity's handleMessage on the looper of
                // the thread running this callback.
                final Handler handler = new Handler(LoginActivity.this);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // 100 steps with a 60 ms sleep each take about 6 seconds before
                            // MainActivity starts.
                            while (progressCount < 100) {
                                progressCount += 1;
                                //设置进度条的进度
                                progressBar.setProgress(progressCount);
                                //发送一个空消息到消息队列中
                                handler.sendEmptyMessage(1);
                                Thread.sleep(60); //睡眠60毫秒
                            }
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // CLEAR_TOP reuses an existing MainActivity in the task and removes
                            // activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            progress.dismiss();
                        } catch (
                                InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void onFinish(ResponseVo res) {
                // Ends the loading indicator shown before the request.
                hideLoading();
            }

            @Override
            public void onFailed(Throwable ex) {
            }
        });
    }

    void init() {
        if (AppConfig.isAct) {
        }
    }

    /**
     * Posts a fixed dev token instead of an authorization code; device info and location are only
     * logged, not sent.
     */
    void loginDev() {
        DevVo vo = DevVo.builder().token("YOUR_DEV_TOKEN").build();
        Log.d(TAG, GsonUtil.toJson(AppInfo.getDeviceInfo(this)));
        Location lastLocation = GPS.getLastLocation(this);
        if (lastLocation != null) {
            Log.d(TAG, GsonUtil.toJson(LocationRequest.builder().latitude(lastLocation.getLatitude()).longitude(lastLocation.getLongitude()).build()));
        }
        showLoading();
        HttpUtil.getInstance().post(this, "login/login/dev", vo,
                new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseVo res) {

                        JsonObject data = res.getData();
                        Log.d(TAG, "" + data);
                        session.setLogin(GsonUtil.toJson(data.get("user")));
                        if (AppConfig.isAd) {
                            RewardVideo.preLoad(LoginActivity.this, null);
                        }

                        //开启一个子线程，实现进度条递增
                        progressCount = 0;
                        progress = DialogHelper.showProgressBar(LoginActivity.this);
                        final ProgressBar progressBar = progress.findViewById(R.id.progress_bar);
                        final Handler handler = new Handler(LoginActivity.this);
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    while (progressCount < 100) {
                                        progressCount += 1;
                                        //设置进度条的进度
                                        progressBar.setProgress(progressCount);
                                        //发送一个空消息到消息队列中
                                        handler.sendEmptyMessage(1);
                                        // 100 steps at 10 ms each give roughly a one-second wait,
                                        // shorter than the normal login path.
                                        Thread.sleep(10); //睡眠10毫秒
                                    }
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    progress.dismiss();
                                } catch (
                                        InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void onFailed(Throwable ex) {

                    }

                    @Override
                    public void onFinish(ResponseVo res) {
                        hideLoading();
                    }
                });
    }

    void loginProcess() {
        // The authorization request is sent only when the WeChat app is installed; otherwise the
        // user gets an alert and nothing is sent.
        if (api != null && api.isWXAppInstalled()) {
            TToast.show(this, "正在启动微信");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
            req.state = "none";
            api.sendReq(req);
        } else {
            Alert.show(this, "请先安装微信客户端");
        }
    }

    /**
     * Rebuilds both lists from scratch and returns true only when none is missing. Example:
     * storage granted and phone state denied gives permissions [READ_PHONE_STATE], messages
     * ["设备"], and a false result. Location is checked only when needPermission() is true.
     */
    private boolean checkPermission() {
        permissions.clear();
        messages.clear();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            messages.add("存储");
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            messages.add("设备");
        }
        if (needPermission()) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        return permissions.size() == 0;
    }

    /**
     * In strict mode the user first sees an alert listing the labels as a JSON array, and the
     * system prompt opens only on confirm; closing the alert requests nothing.
     */
    private void requirePermission() {
        checkPermission();
        if (permissions.size() != 0) {
            if (AppConfig.useStrict) {
                Alert.show(this, "正在获取：" + GsonUtil.toJson(messages) + "权限，同意后将用于以下用途：数据/图片缓存、设备适配、保障服务顺畅、并验证用户身份保障帐号安全。", new AlertCallback() {
                            @Override
                            public void confirm() {
                                ActivityCompat.requestPermissions(LoginActivity.this, permissions.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
                            }
                            @Override
                            public void close() {
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(LoginActivity.this, permissions.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
            }
        }
    }

    /**
     * Returns true when a needed permission is still not granted and the system reports no
     * rationale to show; wxLogin uses this to offer the app settings page instead.
     */
    private boolean denyPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) && ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (needPermission()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void initListener() {
        View view = findViewById(R.id.LoginButton);
        ViewUtil.setClickZoomEffect(view);

        // These links on the screen open the same two columns as the links inside the privacy
        // dialog: 1 for privacy, 2 for the agreement.
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColumn(1);
            }
        });
        findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColumn(2);
            }
        });
    }

    /**
     * singleClick filters out rapid repeat taps before any check runs.
     */
    public void wxLogin(View view) {
        if (!super.singleClick()) {
            return;
        }
        CheckBox box = getWindow().findViewById(com.kwad.sdk.R.id.checkbox);
        Log.d(TAG, "checkbox：" + box.isChecked());
        // Without the agreement box checked, login never starts and only an alert is shown.
        if (box.isChecked()) {
            if (needPermission()) {
                // First tap with permissions missing: prompt once and return, so the user must tap
                // again after answering.
                if (!isPermissionRequired && !checkPermission()) {
                    isPermissionRequired = true;
                    requirePermission();
                    return;
                }
                // Later taps: log in when everything is granted; otherwise prompt again and, if
                // denyPermission says no prompt can help, offer the settings page.
                if (checkPermission()) {
                    login();
                } else if (this.needPermission()) {
                    this.requirePermission();
                    if (this.denyPermission()) {
                        Alert.show(this, "需要开启权限才能使用此功能", new AlertCallback() {
                                    @Override
                                    public void confirm() {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // Builds a package: URI for this app so the settings
                                        // screen opens on its details page.
                                        Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void close() {
                                    }
                                }
                        );
                    }
                } else {
                    login();
                }
            } else {
                login();
            }
        } else {
            Alert.show(this, "请阅读并同意《隐私协议》和《用户协议》");
        }
    }

    /**
     * Missing channel or ad config means the config request has not succeeded; the user is told to
     * retry and the config request is posted again, so a later tap can go through.
     */
    void login() {
        if (AppConfig.adConfig == null || AppConfig.appChannel == null) {
            Alert.show(this, "网络异常，请稍后再试");
            config(configCallback);
        } else {
            if (AppConfig.dev) {
                loginDev();
            } else {
                loginProcess();
            }
        }
    }

    /**
     * Closes the dialog, starts ad setup, then saves the agreement so the next launch skips the
     * dialog and goes straight to initAd.
     */
    public void onClickAgree(View view) {
        closePrivacy(view);
        initAd();
        SPUtils.putBoolean(this, "isAgree", true);
    }

    /**
     * Declining the privacy terms closes this activity.
     */
    public void onClickDisagree(View view) {
        finish();
    }


    public void showPrivacy() {
        // Hooks the links inside the privacy dialog to the same column pages as the screen links.
        dialog = DialogHelper.showPrivacy(this);
        TextView privacy = dialog.findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColumn(1);
            }
        });
        TextView agreement = dialog.findViewById(R.id.agreement);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColumn(2);
            }
        });
    }

    public void closePrivacy(View view) {
        dialog.dismiss();
    }

    void initAd() {
        // Ad setup only runs when ads are enabled; it also fetches device IDs asynchronously
        // through DemoHelper.
        if (AppConfig.isAd) {
            GMAdManagerHolder.init(LoginActivity.this);
            final LoginActivity context = LoginActivity.this;
            new DemoHelper(new DemoHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String ids) {
                    // An empty or null result removes any stored OAID, so no stale value stays in
                    // preferences.
                    if (TextUtils.isEmpty(ids)) {
                        SPUtils.removeString(context, DeviceUtil.KEY_OAID);
                        return;
                    }
                    SPUtils.putString(context, DeviceUtil.KEY_OAID, ids);
                }
            }).getDeviceIds(LoginActivity.this);
        }
        if (AppConfig.appChannel != null && AppConfig.appChannel.has("ysdkState")) {
            if (AppConfig.appChannel.get("ysdkState").getAsInt() == 1) {
            }
        }
    }

    /**
     * Sends channel, version and platform; the given callback handles the reply, which lets
     * login() reuse configCallback.
     */
    void config(HttpCallback callback) {
        ConfigRequest req = ConfigRequest.builder().channel(AppConfig.channel).version(AppConfig.version).platform(AppConfig.platform).build();
        HttpUtil.getInstance().post(this, "login/login/config", req, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either dialog may still be open when the activity goes away, so each one that was
        // created is dismissed.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.progress != null) {
            this.progress.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message 1 from the progress thread updates the text; every message is reported as
        // handled by returning true.
        if (message.what == 1) {
            TextView tv = progress.findViewById(R.id.progress_title);
            tv.setText(progressCount + "%");
        }
        return true;
    }

    /**
     * True only when the channel exists and its needPermission value is 1; a missing channel or
     * key gives false.
     */
    public Boolean needPermission() {
        if (AppConfig.appChannel != null && AppConfig.appChannel.has("needPermission")) {
            if (AppConfig.appChannel.get("needPermission").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }
}
