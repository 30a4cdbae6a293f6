/*
 * Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare), which no registry serves.
 * show() opens a panel with the WeChat platforms (friends, Moments) and a cancel button. A pick lets the
 * customize callback fill the share parameters, then shares as the SDK does on a phone: without the WeChat
 * client installed the listener gets onError with WechatClientNotExistException, with it the share completes.
 * Cancel reports onCancel. With a platform set, the share goes straight to it. With no callback set, the outcome
 * shows as a toast with the library's strings (share_completed, share_failed, share_canceled), as the library does.
 */
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public class OnekeyShare {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String url;
    private String text;
    private String title;
    private String platform;

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The edit page would show as a dialog: there is no edit page here. */
    public void setDialogMode() {
    }

    /** Shares straight to this platform, without the panel. */
    public void setPlatform(String name) {
        platform = name;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** WeChat shares need no authorization, so there is no single-sign-on step to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        if (callback == null) {
            callback = toasts(context);
        }
        if (platform != null) {
            share(context, new Platform(platform));
            return;
        }
        final Dialog panel = new Dialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        String[][] platforms = {{"Wechat", "微信好友"}, {"WechatMoments", "微信朋友圈"}};
        for (final String[] p : platforms) {
            Button b = new Button(context);
            b.setText(p[1]);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismiss();
                    share(context, new Platform(p[0]));
                }
            });
            list.addView(b);
        }
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.dismiss();
                callback.onCancel(null, Platform.ACTION_SHARE);
            }
        });
        list.addView(cancel);
        panel.setContentView(list);
        panel.show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        params.setText(text);
        params.url = url;
        params.setShareType(Platform.SHARE_WEBPAGE);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(platform, Platform.ACTION_SHARE, new WechatClientNotExistException());
            return;
        }
        callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
    }

    /** The library's own outcome: a toast of its string for completed, failed or canceled. */
    private static PlatformActionListener toasts(final Context context) {
        return new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                toast("share_completed");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toast("share_failed");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast("share_canceled");
            }

            private void toast(String name) {
                Toast.makeText(context, context.getResources().getIdentifier(name, "string", context.getPackageName()),
                        Toast.LENGTH_SHORT).show();
            }
        };
    }
}
