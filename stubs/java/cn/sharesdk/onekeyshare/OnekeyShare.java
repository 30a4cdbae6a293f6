package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stands for ShareSDK's one-key share (not served by any registry). show() lets the customize callback change
 * the parameters, then hands the text to the chosen platform's app with ACTION_SEND (to any app that takes
 * text when no platform is set).
 */
public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;

	public void setText(String text) {
		params.setText(text);
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	/** The edit page shows as a dialog: there is no edit page here. */
	public void setDialogMode() {
	}

	/** No sign-in is done here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String name) {
		platform = name;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		Platform target = Wechat.NAME.equals(platform) ? new Wechat() : null;
		if (customizeCallback != null) {
			customizeCallback.onShare(target, params);
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, params.getText()).putExtra(Intent.EXTRA_TITLE, params.getTitle());
		if (target != null) {
			send.setPackage(target.getPackageName());
		} else {
			send = Intent.createChooser(send, params.getTitle());
		}
		if (!(context instanceof Activity)) {
			send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(send);
	}
}
