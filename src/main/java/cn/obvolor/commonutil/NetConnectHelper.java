/*
 * Static helpers with no shared state: one maps the active connection to a small int code, the
 * other finds a local IPv4 address. MeetingManager uses the code to keep meetings off mobile
 * networks.
 */
package cn.obvolor.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络类型与本机IP
 */
public class NetConnectHelper {

	/**
	 * @return -1 无网络，1 有线，2 wifi，3 移动网络(2G/3G)，4 4G
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_ETHERNET:
			return 1;
		case ConnectivityManager.TYPE_WIFI:
			return 2;
		default:
			// Every connected type other than Ethernet and Wi-Fi lands here and counts as mobile:
			// 4 only for an LTE subtype, 3 otherwise.
			return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? 4 : 3;
		}
	}

	/**
	 * 本机第一个非回环的IPv4地址，没有时返回127.0.0.1
	 */
	public static String getLocalIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no interface has a non-loopback IPv4 address, or when enumerating the
		// interfaces threw.
		return "127.0.0.1";
	}
}
