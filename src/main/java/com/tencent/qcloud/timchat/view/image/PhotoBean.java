/*
 * Holds the local path of one image for the photo detail view; it is null until set.
 */
package com.tencent.qcloud.timchat.view.image;

/**
 * 图片详情中的一张图：本地路径或网址
 */
public class PhotoBean {

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
