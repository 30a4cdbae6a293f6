package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stands for ShareSDK's hook that may change a share's parameters for its platform before it is sent.
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
