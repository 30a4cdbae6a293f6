/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform), which no registry serves. Only what the app
 * calls: a platform's name, the web-page share type and the share parameters it customises before sharing.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    /** The action a share reports to PlatformActionListener. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is shared: title, text, link, type and thumbnail. */
    public static class ShareParams {
        String title;
        String text;
        public String url;
        int shareType;
        Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
