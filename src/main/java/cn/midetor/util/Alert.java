package cn.midetor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm and a close button.
 */
public class Alert {

    public static void show(Context context, String message) {
        show(context, message, null);
    }

    public static void show(Context context, String message, AlertCallback callback) {
        // Cancelable by default. A back or outside tap then calls neither callback method.
        show(context, message, true, callback);
    }

    /**
     * @param cancelable false: only the buttons close it
     */
    public static void show(Context context, String message, boolean cancelable, AlertCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null callback the button only closes the dialog.
                        if (callback != null) callback.confirm();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.close();
                    }
                })
                .show();
    }
}
