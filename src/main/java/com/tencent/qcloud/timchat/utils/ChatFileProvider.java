/*
 * Content provider that serves files from the public Downloads directory, read-only. getUri turns
 * a file inside that directory into a content URI holding its relative path. openFile maps such a
 * URI back to a file and refuses any file whose canonical path falls outside the directory.
 * getType derives the MIME type from the file extension; query returns null, and insert, delete
 * and update throw.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/** 只读地把下载目录中的聊天文件以content://交给打开文件的应用 */
public class ChatFileProvider extends ContentProvider {

    private static final String AUTHORITY = "cn.solnelor.syonline.chatfile";

    /** 聊天文件下载到的目录（见FileMessage） */
    private static File folder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** file的content://地址，file不在下载目录中时抛IllegalArgumentException */
    static Uri getUri(File file) {
        // The trailing separator stops a sibling folder whose name merely starts with the same
        // text from matching the prefix.
        String dir = folder().getAbsolutePath() + File.separator;
        if (!file.getAbsolutePath().startsWith(dir)) {
            throw new IllegalArgumentException(file + " is not in " + dir);
        }
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getAbsolutePath().substring(dir.length())).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI path is resolved against the folder again, mirroring getUri.
        File file = new File(folder(), uri.getPath());
        try {
            // Canonical paths resolve ".." and links, so a path such as /../x that ends up outside
            // the folder is refused.
            if (file.getCanonicalPath().startsWith(folder().getCanonicalPath() + File.separator)) {
                // Opened read-only whatever mode the caller asked for.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } catch (IOException e) {
            // 与目录外的文件一样按找不到处理
        }
        throw new FileNotFoundException(uri.getPath());
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        // Example: report.PDF gives pdf; a name with no dot gives an empty extension.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No metadata rows are offered; callers get null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
