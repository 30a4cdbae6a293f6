/*
 * Maps the integer network code from NetConnectHelper.getNetWorkType onto the NetDetailType scale
 * with one switch, returning -1 (NETTYPE_UNDEF) for -1 and for every code the switch does not
 * list.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.content.Context;

import cn.obvolor.commonutil.NetConnectHelper;

/**
 * 网络类型的配置表
 */
public class NetConfig {
	/**
	 * This class is private, so code outside NetConfig sees only the int that getNetType returns,
	 * not these names.
	 */
	private class NetDetailType {
		public static final int NETTYPE_UNDEF = -1;
		public static final int NETTYPE_WIRED = 0;
		public static final int NETTYPE_WIFI = 1;
		public static final int NETTYPE_4G = 2;
		public static final int NETTYPE_3G = 3;
		public static final int NETTYPE_10086_3G = 4;
		public static final int NETTYPE_10086_4G = 5;
		public static final int NETTYPE_10010_3G = 6;
		public static final int NETTYPE_10010_4G = 7;
		public static final int NETTYPE_189_3G = 8;
		public static final int NETTYPE_189_4G = 9;
		public static final int NETTYPE_10086_2G = 10;
		public static final int NETTYPE_10010_2G = 11;
		public static final int NETTYPE_189_2G = 12;

	}

	// 将NetConnectHelper返回的网络类型码映射为NetDetailType
	public static int getNetType(Context context) {
		int type = NetDetailType.NETTYPE_UNDEF;
		switch (NetConnectHelper.getNetWorkType(context)) {
		case -1:
			type = NetDetailType.NETTYPE_UNDEF;
			break;
		case 1:
			type = NetDetailType.NETTYPE_WIRED;
			break;
		case 2:
			type = NetDetailType.NETTYPE_WIFI;
			break;
		// Codes 2 and 3 both give NETTYPE_WIFI, so the result cannot tell them apart.
		case 3:
			type = NetDetailType.NETTYPE_WIFI;
			break;
		// Code 4 falls through to the branch for 6, so both give NETTYPE_4G (2); code 5 is not
		// listed and ends in default.
		case 4:
		case 6:
			type = NetDetailType.NETTYPE_4G;
			break;

		case 20:
			type = NetDetailType.NETTYPE_10086_3G;
			break;
		case 21:
			type = NetDetailType.NETTYPE_10086_4G;
			break;
		case 22:
			type = NetDetailType.NETTYPE_10010_3G;
			break;
		case 23:
			type = NetDetailType.NETTYPE_10010_4G;
			break;
		case 24:
			type = NetDetailType.NETTYPE_189_3G;
			break;
		case 25:
			type = NetDetailType.NETTYPE_189_4G;
			break;

		case 26:
			type = NetDetailType.NETTYPE_10086_2G;
			break;
		case 27:
			type = NetDetailType.NETTYPE_10010_2G;
			break;
		case 28:
			type = NetDetailType.NETTYPE_189_2G;
			break;
		// Catches 0, 5, 7 to 19 and anything above 28; for example, 12 returns -1.
		default:
			type = NetDetailType.NETTYPE_UNDEF;
			break;
		}
		return type;
	}

}
