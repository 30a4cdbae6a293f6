/*
 * Device kind names as lowercase strings; the fields are public and static but not final.
 */
package cn.obvolor.butelopensdk.constconfig;

public class DeviceType {
	
	/**
	 * 手机
	 */
	public static String DEVICE_PHONE = "phone";
	
	/**
	 * M1
	 */
	public static String DEVICE_M1 = "m1";
	
	/**
	 * M1S
	 */
	public static String DEVICE_M1S = "m1s";
	
	/**
	 * N8
	 */
	public static String DEVICE_N8 = "n8";
	
}
