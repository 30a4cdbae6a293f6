package cn.solnelor.syonline.meeting;

import android.view.View;

import cn.obvolor.log.CustomLog;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载监听：记录加载失败的图片
 */
public class MainDisplayImageListener extends SimpleImageLoadingListener {

	private static final String TAG = MainDisplayImageListener.class.getName();

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		CustomLog.e(TAG, "图片加载失败 " + imageUri + ": " + failReason.getType());
	}
}
