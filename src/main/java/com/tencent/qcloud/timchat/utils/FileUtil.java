/*
 * Reads and writes files in two places: a public storage directory chosen by an
 * Environment.DIRECTORY_* type, and the app's cache directory. Both path builders feed the shared
 * write helper, which creates parent folders and overwrites existing files. getFilePath turns a
 * picked Uri into a local path, copying content it cannot address directly into the cache.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.dravavik.yuntongxin.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：公共目录（如下载目录）中的文件和应用缓存中的文件
 */
public class FileUtil {

    /** 公共目录dirType（Environment.DIRECTORY_*）下是否已有该文件 */
    public static boolean isFileExist(String fileName, String dirType) {
        return new File(getDownFilePath(fileName, dirType)).isFile();
    }

    public static String getDownFilePath(String fileName, String dirType) {
        return new File(Environment.getExternalStoragePublicDirectory(dirType), fileName).getAbsolutePath();
    }

    /** 把数据写到公共目录dirType下，失败时返回null */
    public static File createFile(byte[] data, String fileName, String dirType) {
        return write(data, new File(getDownFilePath(fileName, dirType)));
    }

    /** 缓存目录中的文件路径 */
    public static String getCacheFilePath(String fileName) {
        return new File(MyApplication.getContext().getCacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).isFile();
    }

    /** 把数据写到缓存目录，失败时返回null */
    public static File createCacheFile(byte[] data, String fileName) {
        return write(data, new File(getCacheFilePath(fileName)));
    }

    /**
     * 选择文件返回的Uri对应的本地路径：file:// 直接取路径，其他（content://）复制到缓存目录
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The last path segment is only a fallback. The provider's display name replaces it when
        // the query returns one.
        String name = uri.getLastPathSegment();
        Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null) {
                name = c.getString(0);
            }
            c.close();
        }
        // getName keeps only the final segment, so the copy always lands directly in the cache
        // directory. A null name becomes "null" through String.valueOf, and an existing cache file
        // with that name is overwritten.
        File to = new File(getCacheFilePath(new File(String.valueOf(name)).getName()));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return to.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    private static File write(byte[] data, File file) {
        // Missing parent folders are created first. An existing file at the path is truncated and
        // replaced.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
