package cn.obvolor.util;

import android.content.Context;

/**
 * 按名称取资源ID（SDK的界面不依赖R类）
 */
public class MResource {

	/**
	 * @param className 资源类型，如 "layout"、"id"、"drawable"、"raw"
	 * @param name 资源名称
	 * @return 资源ID，没有时为0
	 */
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
