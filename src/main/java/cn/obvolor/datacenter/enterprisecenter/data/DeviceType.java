package cn.obvolor.datacenter.enterprisecenter.data;

/**
 * Device types the enterprise user center takes as deviceType.
 */
public class DeviceType {
	public static final String ANDROID_JIHY = "ANDROID_JIHY";
}
