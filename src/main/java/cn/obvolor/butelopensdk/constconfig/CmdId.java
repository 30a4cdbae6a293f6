/*
 * Integer command ids that tag the request, response and notification messages of the meeting
 * protocol. Each _RESP constant is its request's id plus one; for example, JOIN_MEETING is 7001
 * and JOIN_MEETING_RESP is 7002. Server notices mostly take a nearby odd id after the pair. Every
 * value here is distinct, so code that compares ids can tell each command apart, and a new
 * constant must not reuse an existing value. Ids fall in the 7000s, 8000s and 9000s, plus 100 for
 * UI commands.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 *  {@hide}
 * 
 */

public class CmdId {

	public static final int REPORT_STATUS = 8001; // 保活协议
	public static final int REPORT_STATUS_RESP = 8002; // 保活协议,服务器返回

	public static final int JOIN_MEETING = 7001; // 入会
	public static final int JOIN_MEETING_RESP = 7002;

	public static final int EXIT_MEETING = 7003; // 退出会议
	public static final int EXIT_MEETING_RESP = 7004;

	/**
	 * Declared out of numeric order (8015, 8021, 8019, 8027, 8025, then 8007); only the values
	 * matter, not their position.
	 */
	public static final int START_MEETING = 8015; // 进入会议
	public static final int STOP_SPEAK = 8021; // 强制该用户停止发言（下麦意思）
	public static final int START_SPEAK = 8019; // 强制该用户开始发言（上麦意思）
	public static final int SPEAKER_OFF_LINE = 8027; // 掉线事件，指发言者掉线
	public static final int SPEAKER_ON_LINE = 8025; // 连接事件，指发言者重连上
	public static final int ASK_FOR_SPEAK = 8007; // 申请发言，也就是上麦动作
	public static final int ASK_FOR_SPEAK_RESP = 8008; // 申请发言返回，上麦動作返回
	public static final int ASK_FOR_STOP_SPEAK = 8031; // 申请停止发言，下麦动作
	public static final int ASK_FOR_STOP_SPEAK_RESP = 8032; // 申请下麦返回
	public static final int GIVE_MIC = 8035; // 给麦
	public static final int GIVE_MIC_RESP = 8036; // 给麦反馈
	public static final int LOCK_MEETING = 8037; // 锁定麦克风
	public static final int LOCK_MEETING_RESP = 8038; // 锁定麦克风反馈
	public static final int NOTIFY_LOCK_INFO = 8039; // 麦克风锁定信息，收到该消息后更新本地麦克风锁定信息

	/**
	 * Episode ids interleave: the requests 8071 and 8075 with their responses 8072 and 8076, and
	 * the server-driven start 8073 and stop 8077 in between.
	 */
	public static final int START_RECEIVE_EPISODE = 8073;// 开始插播音频指令
	public static final int STOP_RECEIVE_EPISODE = 8077; // 停止插播音频指令
	public static final int BE_GRABED = 7005; // 被抢麦的事件提醒。
	public static final int EXCEPTION = 7006; // 服务器异常

	public static final int ASK_FOR_START_EPISODE = 8071; // 申请插播
	public static final int ASK_FOR_START_EPISODE_RESP = 8072; // 申请插播返回
	public static final int ASK_FOR_STOP_EPISODE = 8075; // 申请停止插播
	public static final int ASK_FOR_STOP_EPISODE_RESP = 8076; // 申请停止插播返回

	/**
	 * One request id covers both opening and closing the camera; 8083 reports another user's
	 * change.
	 */
	public static final int ASK_FOR_OPENORCLOSE_CAMERA = 8081; // 开关摄像头，需要服务器消息返回
	public static final int ASK_FOR_OPENORCLOSE_CAMERA_RESP = 8082; // 开关摄像头返回
	public static final int REMOTE_USER_OPENORCLOSE_CAMERA = 8083; // 远端用户开关摄像头
	
	public static final int MASTER_CHANGE_MEETING_MODE = 8085;	//主持人切换会议模式
	public static final int MASTER_CHANGE_MEETING_MODE_RESP = 8086; //主持人切换会议模式返回
	public static final int SERVER_NOTICE_MEETING_MODE_CHANGE = 8087;	//服务器通知会议模式改变
	public static final int MASTER_SET_USER_START_SPEAK_ON_MIC = 8089;  //主持人设置某人上麦请求
	public static final int MASTER_SET_USER_START_SPEAK_ON_MIC_RESP = 8090;  //主持人设置某人上麦返回
	public static final int MASTER_SET_USER_STOP_SPEAK_ON_MIC = 8091;   //主持人设置某人下麦请求
	public static final int MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP = 8092;  //主持人设置某人下麦返回
	public static final int USER_ASK_FOR_RAISE_HAND = 8093;  //普通与会人员请求举手
	public static final int USER_ASK_FOR_RAISE_HAND_RESP = 8094;  //普通与会人员请求举手返回 
	public static final int SERVER_NOTICE_USER_ASK_FOR_RAISE_UP = 8095;  //服务器通知有人请求上麦
	
	public static final int ASK_FOR_START_LIVE = 8097;	//申请开起直播（录屏）
	public static final int ASK_FOR_START_LIVE_RESP = 8098;	//申请开起直播（录屏）返回
	public static final int SERVER_NOTICE_START_LIVE = 8099;	//服务器通知开始直播（录屏）
	
	/**
	 * Screen sharing uses four ids per direction: request 8101, its response 8102, server notice
	 * 8103 and a separate server return 8104. Stopping mirrors this at 8105 to 8108.
	 */
	public static final int APPLY_FOR_START_SCREEN_SHAREING = 8101; //申请共享屏幕
	public static final int APPLY_FOR_START_SCREEN_SHAREING_RESP = 8102; //申请共享屏幕返回
	public static final int SERVER_NOTICE_START_SCREEN_SHAREING = 8103; //服务器通知开始共享屏幕
	public static final int SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING = 8104; //服务器返回申请共享屏幕
	public static final int APPLY_FOR_STOP_SCREEN_SHAREING = 8105;    //申请停止共享屏幕
	public static final int APPLY_FOR_STOP_SCREEN_SHAREING_RESP = 8106;  //申请停止共享屏幕响应	
	public static final int SERVER_NOTICE_STOP_SCREEN_SHAREING = 8107;  //服务器通知停止共享屏幕
	public static final int SERVER_RETURN_STOP_SCREEN_SHAREING = 8108;   //服务器响应停止共享屏幕
	
	/**
	 * The request and response 8111/8112 are followed by two server notices: 8113 for a new main
	 * speaker and 8115 when it becomes invalid.
	 */
	public static final int MASTER_SET_MAIN_SPEAKER = 8111; //主持人设置主讲人
	public static final int MASTER_SET_MAIN_SPEAKER_RESP = 8112; //主持人设置主讲人返回
	public static final int SERVER_NOTICE_NEW_MAIN_SPEAKER = 8113; //服务器通知产生新的主讲人
	public static final int SERVER_NOTICE_MAIN_SPEAKER_INVALID = 8115; //服务器通知主讲人失效
	
	public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS = 8117; //申请发布自己的流
	public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS_RESP = 8118; //申请发布自己的流返回
	public static final int SERVER_NOTICE_PUBLISH_OR_UNPUBLISH_STREAMS = 8119; //服务器通知有人发布流
	
	public static final int MASTER_KICK_USER = 8121;	//主持人踢人下线
	public static final int MASTER_KICK_USER_RESP = 8122; //主持人踢人下线返回
	public static final int SERVER_NOTICE_BE_KICKED = 8123; //服务器通知被主持人踢下线
	
	public static final int ASK_UPDATE_STREAMS = 8131;	//通知流变化
	public static final int ASK_UPDATE_STREAMS_RESP = 8132;	//通知流变化（服务器已接收）
	public static final int SERVER_NOTICE_UPDATE_STREAMS = 8133;	//服务器通知流变化
	
	/**
	 * 8137 is the host acting on a user, 8139/8140 are the user's own request and response, and
	 * 8141 is the notice of that change.
	 */
	public static final int SERVER_NOTICE_MASTER_OPERATE_USER_LOUDSPEAKER = 8137;  //服务器通知主持人操作用户喇叭（普通与会者）
	public static final int ASK_FOR_OPERATE_LOUDSPEAKER = 8139;	//申请 打开/关闭喇叭
	public static final int ASK_FOR_OPERATE_LOUDSPEAKER_RESP = 8140;	//申请 打开/关闭喇叭返回
	public static final int SERVER_NOTICE_USER_CHANGE_LOUDSPEAKER_STATE = 8141;	//某用户申请 打开/关闭喇叭 服务器通知（主持人观点）

	public static final int SERVER_NOTICE_MASTER_OPERATE_USER_STREAM = 8145;	//主持人操作用户流
	/**
	 * Person notices use 9015, 9017 and 9019, while the participator list request and response sit
	 * just below at 9013/9014.
	 */
	public static final int PERSON_JOIN_MEETING = 9015;	//通知  user加入会议
	public static final int PERSON_EXIT_MEETING = 9017;	//通知  user退出会议

	public static final int PERSON_ASK_FOR_SPEAK = 9019;//通知 user上麦申请
	
	public static final int GET_PARTICIPATORS = 9013; //获取与会者列表
	public static final int GET_PARTICIPATORS_RESP = 9014; //获取与会者列表返回

	/**
	 * 100 lies far below the 7000 to 9000 protocol ids, so it cannot collide with them.
	 */
	public static final int UI_SEND_CMD_ID = 100; // UI发来的命令
}
