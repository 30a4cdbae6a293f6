/* Stand-in for ShareSDK's error when the installed WeChat cannot share to Moments. */
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Throwable {
}
