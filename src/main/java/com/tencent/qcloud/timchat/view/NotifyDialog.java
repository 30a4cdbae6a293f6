/*
 * Shows a one-button alert whose confirm label comes from a string resource looked up by name.
 */
package com.tencent.qcloud.timchat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qcloud.timchat.utils.YTXResource;

/**
 * 只有确定按钮的提示框
 */
public class NotifyDialog {

    private final Context con;

    public NotifyDialog(Context context) {
        con = context;
    }

    public void show(String message, DialogInterface.OnClickListener okListener) {
        // Not cancelable, so back presses and outside taps do not close it; only the button does,
        // calling okListener.
        new AlertDialog.Builder(con).setMessage(message).setCancelable(false)
                .setPositiveButton(con.getString(YTXResource.getIdByName(con, "string", "confirm")), okListener)
                .show();
    }
}
