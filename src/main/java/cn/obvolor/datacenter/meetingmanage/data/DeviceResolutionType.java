package cn.obvolor.datacenter.meetingmanage.data;

/**
 * Resolution advised for a terminal: qvga, vga, hdpi (720p), xhdpi (1080p).
 */
public enum DeviceResolutionType {
	qvga, vga, hdpi, xhdpi
}
