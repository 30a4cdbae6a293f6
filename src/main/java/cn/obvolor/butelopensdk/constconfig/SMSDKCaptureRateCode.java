package cn.obvolor.butelopensdk.constconfig;

/**
 * 视频采集码率模式
 */
public class SMSDKCaptureRateCode {
    // 超清
    public static final int SUPER_CAPTURE_RATE = 1;
    // 高清
    public static final int HIGH_CAPTURE_RATE = 2;
    // 标清
    public static final int STANDARD_CAPTURE_RATE = 3;
    // 流畅
    public static final int SMOOTH_CAPTURE_RATE = 4;
}
