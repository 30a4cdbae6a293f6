package cn.obvolor.meeting.data;

/**
 * 摄像头采集模式
 * */
public class CameraCollectionMode {
    /** 视频采集模式 QVGA 320*240 */
    public static int QVGA = 1;
    /** 视频采集模式 VGA 640*480 */
    public static int VGA = 2;
    /** 视频采集模式 720P 1280*720 */
    public static int P720 = 3;
    /** 视频采集模式 1080P 1920*1080 */
    public static int P1080 = 4;
}
