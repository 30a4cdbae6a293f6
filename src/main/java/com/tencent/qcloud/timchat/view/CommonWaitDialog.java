/*
 * Wraps a title-less Dialog showing a rotating view and a tip; the constructor starts the rotation
 * and shows it. startAnimation and clearAnimation can be called again to restart or end it, and
 * getDialog gives callers the underlying Dialog.
 */
package com.tencent.qcloud.timchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tencent.qcloud.timchat.utils.YTXResource;

/**
 * 等待框：转动的图标和提示文字，创建即显示
 */
public class CommonWaitDialog {

    private final Context con;
    private final Dialog dialog;
    private final View animationView;

    public CommonWaitDialog(Context context, String tip) {
        con = context;
        dialog = new Dialog(context);
        // Must run before setContentView, as Dialog requires.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(YTXResource.getIdByName(context, "layout", "wait_dialog_layout"));
        animationView = dialog.findViewById(YTXResource.getIdByName(context, "id", "btn_animation"));
        ((TextView) dialog.findViewById(YTXResource.getIdByName(context, "id", "tv_animation"))).setText(tip);
        startAnimation();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** 显示并转动 */
    public void startAnimation() {
        // The rotation is reloaded on each call. show is skipped if the dialog is already up, so
        // it is not shown twice.
        Animation rotate = AnimationUtils.loadAnimation(con, YTXResource.getIdByName(con, "anim", "anim_rotation_progress"));
        animationView.startAnimation(rotate);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** 停止转动并关闭 */
    public void clearAnimation() {
        animationView.clearAnimation();
        // Dismisses only when showing, so a second call has no further effect.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
