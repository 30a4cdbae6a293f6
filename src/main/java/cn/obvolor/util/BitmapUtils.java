/*
 * Image helpers built on BitmapFactory: a bounds-only decode tells whether a file is an image and
 * how large it is, and getThumPath uses that size to decode a reduced copy, scale it to the width
 * limit and save it as JPEG beside the source.
 */
package cn.obvolor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.obvolor.log.CustomLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：判断图片文件、生成缩略图
 */
public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getName();

	/**
	 * 文件能否按图片解码（只读尺寸）
	 */
	public static boolean isImageType(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		return opts.outWidth > 0 && opts.outHeight > 0;
	}

	/**
	 * 将图片缩到宽度不超过maxWidth(等比)，以JPEG写到原文件旁的 "thum_" 文件
	 *
	 * @return 缩略图路径；图片无法解码或写入失败时返回原路径
	 */
	public static String getThumPath(String path, int maxWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			CustomLog.e(TAG, "getThumPath 无法解码 " + path);
			return path;
		}
		// Decode at the largest power-of-two reduction still at least maxWidth wide, then scale exactly.
		int sample = 1;
		// For outWidth 4000 and maxWidth 800, 2000 and 1000 pass but 500 does not, so sample is 4
		// and the decode comes out about 1000 wide.
		while (opts.outWidth / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		// A fresh Options drops inJustDecodeBounds, so this pass returns real pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = decode(path, opts);
		if (bitmap == null) {
			return path;
		}
		if (bitmap.getWidth() > maxWidth) {
			// Keeps the aspect ratio: a 1000x750 decode becomes 800x600; Math.max keeps a very
			// flat image at least one pixel tall.
			int height = bitmap.getHeight() * maxWidth / bitmap.getWidth();
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(height, 1), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		File src = new File(path);
		// Same directory as the source; an existing file of that name is overwritten.
		File thum = new File(src.getParentFile(), "thum_" + src.getName());
		try (FileOutputStream out = new FileOutputStream(thum)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			CustomLog.e(TAG, "getThumPath 写入失败 " + e.getMessage());
			return path;
		} finally {
			// Runs after both a successful write and a failed one, so the pixels are freed either
			// way.
			bitmap.recycle();
		}
		return thum.getPath();
	}

	private static Bitmap decode(String path, BitmapFactory.Options opts) {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			return null;
		}
	}
}
