/*
 * An image-loader listener that fades in an image only the first time its URI completes loading.
 * Later loads of the same URI are shown directly.
 */
package cn.solnelor.syonline.meeting;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片加载监听：一张图第一次显示时淡入，之后直接显示
 */
public class MainDisplayImageListener extends SimpleImageLoadingListener {

	/**
	 * Static, so it is shared by every listener instance. Wrapped to allow concurrent access.
	 */
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// add returns false for a URI already in the set. For example, when the same URI loads
		// into two rows, only the first fades in over 500 ms.
		if (loadedImage != null && view != null && displayedImages.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
		}
	}
}
