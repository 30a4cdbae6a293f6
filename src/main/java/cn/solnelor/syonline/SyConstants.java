/*
 * Holds app-wide values: the screen size in pixels, which initScreenSize fills from an activity's
 * display metrics, and a training status code.
 */
package cn.solnelor.syonline;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 应用常量
 */
public class SyConstants {

	/** 屏幕宽高(像素), 启动时初始化 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Both sizes stay 0 until this is called.
	 */
	public static void initScreenSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** 培训状态（培训列表和培训状态接口）：1 即将开始 */
	public static final int TRAINING_STATUS_COMMING = 1;
}
