/*
 * Image chat message. It builds an outgoing message from a file path or wraps a received one,
 * draws a size-capped thumbnail in the bubble, and opens the original image on tap. The thumbnail
 * is decoded from the local file when the sender is this user and the file still exists; otherwise
 * it is loaded from the SDK thumbnail URL. A tap looks up the original in the file cache by its
 * uuid, downloads and caches it first if it is absent, and then opens ImageViewActivity. save
 * opens ImageDetailActivity with the original's URL.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dravavik.yuntongxin.MyApplication;
import com.dravavik.yuntongxin.activity.ImageDetailActivity;
import com.dravavik.yuntongxin.activity.ImageViewActivity;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.FileUtil;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;

import java.io.File;

/**
 * 图片消息：气泡中显示缩略图，点击看原图（ImageViewActivity），保存时进入图片详情（ImageDetailActivity，可存到相册）
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Outgoing message with one image element holding a local path; showMessage and getImage later
     * read it as element 0.
     */
    public ImageMessage(String path) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // Removes any views the reused row left in either bubble before the image is added.
        clearView(viewHolder);
        // Element 0 is cast to an image element; MessageFactory creates this class only when
        // element 0 is an image.
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        ImageView imageView = new ImageView(context);
        // Both sides are capped at 120 dp, and adjustViewBounds keeps the aspect ratio within that
        // box.
        int size = IMUtils.dp2px(context, 120);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(size);
        imageView.setMaxHeight(size);
        // The local decode is used only for this user's own messages whose path still names an
        // existing file.
        if (isSelf() && e.getPath() != null && new File(e.getPath()).isFile()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension, so a 4000x3000 photo becomes 1000x750 before
            // it is fitted into the 120 dp box.
            o.inSampleSize = 4;
            Bitmap thumb = BitmapFactory.decodeFile(e.getPath(), o);
            imageView.setImageBitmap(thumb);
        } else {
            TIMImage thumb = getImage(TIMImageType.Thumb);
            // When no thumbnail exists, the loader is given a null URL.
            ImageLoadUtils.loadImage(thumb == null ? null : thumb.getUrl(), imageView);
        }
        // Returns the left or the right bubble depending on the sender, after setting the time
        // line and the avatar.
        View bubble = getBubbleView(viewHolder);
        ((android.view.ViewGroup) bubble).addView(imageView);
        // The click listener goes on the bubble; clearView removes it at the next bind.
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToImageView(context);
            }
        });
        // The status icons are set last so they match the message's current send state.
        showStatus(viewHolder);
    }

    /**
     * Searches the element's image list in order and returns null when no image of the given type
     * exists.
     */
    private TIMImage getImage(TIMImageType type) {
        for (TIMImage image : ((TIMImageElem) message.getElement(0)).getImageList()) {
            if (image.getType() == type) {
                return image;
            }
        }
        return null;
    }

    /** 原图按uuid存入缓存后在ImageViewActivity中显示 */
    private void navToImageView(final Context context) {
        final TIMImage original = getImage(TIMImageType.Original);
        // Without an original image there is nothing to open, so the tap does nothing.
        if (original == null) {
            return;
        }
        final Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("filename", original.getUuid());
        // If a file for this uuid is already cached, it opens at once with no download.
        if (FileUtil.isCacheFileExist(original.getUuid())) {
            context.startActivity(intent);
            return;
        }
        // Downloads the original bytes; a failure shows a toast, and on success the activity opens
        // only if the cache file was written.
        original.getImage(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                IMUtils.showToast(context.getString(YTXResource.getIdByName(context, "string", "download_fail")), context);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                if (FileUtil.createCacheFile(bytes, original.getUuid()) != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getSummary() {
        // Uses the application context, so no screen context is needed to build the summary.
        Context con = MyApplication.getContext();
        return con.getString(YTXResource.getIdByName(con, "string", "summary_image"));
    }

    /** 打开图片详情，由其“更多”菜单存到相册 */
    @Override
    public void save() {
        TIMImage original = getImage(TIMImageType.Original);
        // Without an original image, nothing is opened.
        if (original == null) {
            return;
        }
        Context con = MyApplication.getContext();
        Intent intent = new Intent(con, ImageDetailActivity.class);
        // Unlike navToImageView, this passes the URL rather than the uuid under the same key.
        intent.putExtra("filename", original.getUrl());
        // Required because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }
}
