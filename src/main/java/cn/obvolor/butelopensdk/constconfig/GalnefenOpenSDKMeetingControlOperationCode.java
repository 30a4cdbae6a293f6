/*
 * Codes the UI sends to request meeting control actions, numbered without gaps from NULL (0x00) to
 * 0x1a, each value unique. They are separate from the CmdId protocol ids: JOIN_MEETING is 0x01
 * here but 7001 in CmdId.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 *   用于UI向我们发送 会议操作类型的操作码
 * {@hide}
 */

public class GalnefenOpenSDKMeetingControlOperationCode {

	public static final int NULL = 0x00;
	public static final int JOIN_MEETING = 0x01;	//入会
	public static final int RE_JOIN_MEETING = 0x02;	//重新入会
	public static final int GET_PARTICIPATOR_LIST = 0x03;	//获取与会者列表
	public static final int ASK_FOR_SPEAK = 0x04;	//申请发言
	public static final int ASK_FOR_STOP_SPEAK = 0x05;	//申请停止发言
	public static final int GIVE_MIC = 0x06;	//给麦
	public static final int LOCK_MEETING = 0x07;	//锁定会议
	public static final int EXIT_MEETING = 0x08;	//退出会议
	public static final int ASK_FOR_EPISODE_START = 0x09;	//申请插播
	public static final int ASK_FOR_EPISODE_STOP = 0x0a;	//申请停止插播
	public static final int ASK_FOR_OPEN_CAMERA = 0x0b;	//打开摄像头
	public static final int ASK_FOR_CLOSE_CAMERA = 0x0c;	//关闭摄像头
	public static final int SWITCH_VIDEO_OR_AUDIO_MODE = 0x0d;//切换视频语音模式
	public static final int MASTER_CHANGE_MEETING_MODE = 0x0e;//主持人切换会议模式  自由讲话与主持人模式
	public static final int MASTER_SET_USER_START_SPEAK_ON_MIC = 0x0f;	//主持人设置某人上麦
	public static final int MASTER_SET_USER_STOP_SPEAK_ON_MIC = 0x10;	//主持人设置某人下麦
	public static final int USER_ASK_FOR_RAISE_HAND = 0x11;  //请求举手
	public static final int ASK_FOR_START_LIVE = 0x12;		//开起直播
	public static final int MASTER_SET_MAIN_SPEAKER = 0x13;		//设置主讲人，现在的发言者
	public static final int OPRATOR_STREAM = 0x14;			//流操作开启 
	public static final int ASK_FOR_OPEN_MIC = 0x15;		//重新打开麦克风
	public static final int ASK_FOR_CLOSE_MIC = 0x16;		//禁音，关闭麦克风 
	public static final int MASTER_KICK_USER = 0x17;		//主持人踢人下线
	public static final int PUBLISH_OR_UNPUBLISH_STREAMS = 0x18;	//添加自己发布的流描述
	/**
	 * Close is 0x1a and open is 0x19, declared in reverse order, so rely on the names and not on
	 * their position.
	 */
	public static final int ASK_FOR_CLOSE_LOUDSPEAKER = 0x1a;	//申请 关闭喇叭
	public static final int ASK_FOR_OPEN_LOUDSPEAKER = 0x19;	//申请 打开喇叭
	
}
