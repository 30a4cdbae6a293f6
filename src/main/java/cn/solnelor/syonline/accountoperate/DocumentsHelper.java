/*
 * Turns a Uri returned by the gallery or a file picker into a filesystem path, or null when no
 * path can be found.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由相册/文件选择返回的Uri取得图片文件路径
 */
public class DocumentsHelper {

	/**
	 * @return 文件路径；无法得知时为null
	 */
	public static String getPath(Context context, Uri uri) {
		// The checks run in this order: a file Uri carries its path directly, any other
		// non-content scheme gives up, a document Uri is decoded from its id, and any remaining
		// content Uri is queried for its data column.
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// An id such as "primary:DCIM/a.jpg" splits into a volume part and the rest, giving
			// the external storage directory plus "/DCIM/a.jpg". Only the primary volume and media
			// "image" ids are handled; other document authorities return null.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return "primary".equalsIgnoreCase(split[0]) && split.length > 1
						? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1
					&& "image".equals(split[0])) {
				return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
						new String[] { split[1] });
			}
			return null;
		}
		return dataColumn(context, uri, null, null);
	}

	private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		// try-with-resources closes the cursor. A missing column or a provider error falls through
		// to null.
		try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (RuntimeException e) {
			// a provider without a data column
		}
		return null;
	}
}
