/*
 * A plain holder for one installed app-market entry: its label, package name, icon and the
 * component to launch.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * 已安装的应用市场：名称、包名、图标、打开详情页的界面
 */
public class PacketInfo {

	public String appname;
	public String packname;
	public Drawable icon;
	public ComponentName mCompname;
}
