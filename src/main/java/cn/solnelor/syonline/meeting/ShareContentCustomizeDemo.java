/*
 * ShareSDK callback that adjusts share parameters per platform; only WechatMoments gets new text,
 * the fixed text with a link appended.
 */
package cn.solnelor.syonline.meeting;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * @ClassName: ShareContentCustomizeDemo
 * @Description: 自定义内容类，每当分享的时候需要重新定义分享信息的时候，继承该类并在每个平台下定义自己的信息
 * 
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback
{

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare)
    {
        String text = "1234";
        
        // 分享到朋友圈时在文本后追加链接
        if ("WechatMoments".equals(platform.getName()))
        {
            text = text + "http://link.fobshanghai.com/rmb.htm";
            paramsToShare.setText(text);
        }
    }
}
