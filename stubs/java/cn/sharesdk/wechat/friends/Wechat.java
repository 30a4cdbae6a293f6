package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stands for ShareSDK's WeChat friends platform: shares go to the WeChat app.
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getPackageName() {
		return "com.tencent.mm";
	}
}
