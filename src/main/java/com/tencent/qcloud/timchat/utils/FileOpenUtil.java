/*
 * Builds a view intent for a local file so another app can open it. The file's extension picks the
 * MIME type, and the file is handed over as a content URI with read access granted.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用系统应用打开文件
 */
public class FileOpenUtil {

    /**
     * @return 打开文件的Intent（content://地址，按扩展名取类型，未知类型用 *&#47;*），文件不存在时为null；
     *         文件不在下载目录中时抛IllegalArgumentException
     */
    public static Intent openFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-activity context. The read grant lets the
        // receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(ChatFileProvider.getUri(file), type == null ? "*/*" : type);
        return intent;
    }
}
