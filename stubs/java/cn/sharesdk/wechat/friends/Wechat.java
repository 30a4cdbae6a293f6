package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stands for ShareSDK's WeChat friends platform: its name picks WeChat for a one-key share.
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
