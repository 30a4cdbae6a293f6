/*
 * Status codes passed to callbacks, running from 0x00 to 0x15 without gaps. Each _SUC code is
 * followed by its _FAIL code at value plus one; for example, JOIN_MEETING_SUC is 0x01 and
 * JOIN_MEETING_FAIL is 0x02.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 这个返回定义是我们异步接口回调，或非异步接口回调时的返回值
 * {@hide}
 */
public class GalnefenOpenSDKStatusCode {
	
	public static final int NOT_JOIN_MEETING = 0x00;
	public static final int JOIN_MEETING_SUC = 0x01;				//入会成功
	public static final int JOIN_MEETING_FAIL = 0x02;				//入会失败
	public static final int MIC_1_SPEAK_SUC = 0x03;				//拿麦成功
	public static final int MIC_1_SPEAK_FAIL = 0x04;				//拿麦失败
	public static final int MIC_2_SPEAK_SUC = 0x05;				//给麦成功
	public static final int MIC_2_SPEAK_FAIL = 0x06;				//给麦失败
	public static final int REPORT_STATUS_SUC	= 0x07;			//保活成功
	public static final int REPORT_STATUS_FAIL = 0x08;			//保活失败
	public static final int START_MEETING_SUC = 0x09;			//收到开会事件
	public static final int START_MEETING_FAIL = 0x0A;				//开会失败
	public static final int MIC_1_STOP_SPEAK_SUC = 0x0B;			//拿麦下麦事件
	public static final int MIC_1_STOP_SPEAK_FAIL = 0x0C;			//拿麦下麦失败
	public static final int MIC_2_STOP_SPEAK_SUC = 0x0D;		//给麦下麦事件
	public static final int MIC_2_STOP_SPEAK_FAIL = 0x0E;		//给麦下麦失败
	public static final int RELEASE_SUC = 0x0F;				//发送SDK释放命令接口成功
	public static final int RELEASE_FAIL = 0x10;				//发送SDK释放命令接口失败
	/**
	 * Events without a success and failure pair take the single codes 0x11 to 0x13.
	 */
	public static final int BE_GRABED	= 0x11;					//被拿麦
	public static final int EXCEPTION	= 0x12;					//异常
	public static final int MEETING_STOPPED	= 0x13;			//会议停止
	public static final int EXIT_MEETING_SUC = 0x14;			//退出会议成功
	public static final int EXIT_MEETING_FAIL = 0x15;			//退出会议失败	
}
