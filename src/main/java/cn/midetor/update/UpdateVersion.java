package cn.midetor.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.midetor.alpha.BuildConfig;

/**
 * Offers a newer version that the backend announced. Confirm opens its download url.
 */
public class UpdateVersion {

    // 强制更新
    private static final int TYPE_FORCE = 2;

    private final Activity activity;
    private final int versionCode;
    private final String versionName;
    private final String message;
    private final String url;
    private final int type;

    public UpdateVersion(Activity activity, int versionCode, String versionName, String message, String url, int type, boolean isAuto) {
        this.activity = activity;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.message = message;
        this.url = url;
        this.type = type;
    }

    public void showUpdateDialog() {
        // A version the same as or older than the installed one shows nothing.
        if (versionCode <= BuildConfig.VERSION_CODE) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(message)
                .setCancelable(type != TYPE_FORCE)
                .setPositiveButton("立即更新", null);
        if (type != TYPE_FORCE) {
            builder.setNegativeButton("以后再说", null);
        }
        // getButton returns the button only after show, so the dialog is shown first.
        final AlertDialog dialog = builder.show();
        // 强制更新时确认后弹窗不关闭
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-forced dialog closes after the url opens.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                if (type != TYPE_FORCE) {
                    dialog.dismiss();
                }
            }
        });
    }
}
