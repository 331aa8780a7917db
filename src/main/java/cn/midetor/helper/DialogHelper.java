package cn.midetor.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import cn.midetor.alpha.R;

public class DialogHelper {

    /**
     * 登录后的进度条：progress_bar, progress_title
     */
    public static Dialog showProgressBar(Activity activity) {
        return show(activity, R.layout.dialog_progress);
    }

    /**
     * 隐私协议弹窗，按钮绑定 onClickAgree / onClickDisagree
     */
    public static Dialog showPrivacy(Activity activity) {
        return show(activity, R.layout.dialog_privacy);
    }

    private static Dialog show(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back and outside taps leave it open, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // Returned so the caller can reach its views and dismiss it.
        return dialog;
    }
}
