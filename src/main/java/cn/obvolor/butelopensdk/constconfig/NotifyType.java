package cn.obvolor.butelopensdk.constconfig;

/**
 * 通知的消息类型
 */
public class NotifyType {
    /**
     * 人加入会议
     */
    public static final int PERSON_JOIN_MEETING = 0;
    /**
     * 人离开会议
     */
    public static final int PERSON_EXIT_MEETING = 1;
    /**
     * 其它人请求发言
     */
    public static final int PERSON_ASK_FOR_SPEAK = 2;
    /**
     * 主会场被抢走，主讲人自动更换 事件：被抢,既麦被抢,本次的发言时间到,进行下一个人
     */
    public static final int BE_GRABED = 4;

    /**
     * 开始会议成功
     **/
    @Deprecated
    public static final int START_MEETING_SUC = 5;

    /**
     * 开始会议失败
     */
    @Deprecated
    public static final int START_MEETING_FAIL = 6;

    /**
     * 处理异常失败,会议过程中任何对服务器的请求都有可能带回该错误码
     */
    public static final int HANDLE_EXCEPTION_FAIL = 8;

    /**
     * 关于小广播的一些事件通知。 被删除
     */
    @Deprecated
    public static final int EPISODE_ADD = 9;
    /**
     * 关于小广播的一些事件通知。 被删除
     */
    @Deprecated
    public static final int EPISODE_REMOVE = 10;
    /**
     * 关于小广播的一些事件通知。 被删除
     */
    @Deprecated
    public static final int EPISODE_STOP = 11;

    /**
     * 处理异常成功
     */
    public static final int HANDLE_EXCEPTION_SUC = 7;
    /**
     * 成功接收会议模式变化
     */
    public static final int SERVER_NOTICE_MEETING_MODE_CHANGE = 12;
    /**
     * 用户举手请求
     */
    public static final int SERVER_NOTICE_USER_ASK_FOR_RAISE_HAND = 13;
    /**
     * 直播频道
     */
    public static final int SERVER_NOTICE_LIVE = 14;
    /**
     * 视频码率变化 bitFlag : 1 为变小 2为 变大
     */
    public static final int NOTIFY_LOCK_INFO = 15;
    /**
     * 在jsp网页上对自己开启小话筒,每当jsp网页上对其他人进行操作，或者其他人进出会议室，都会返回该通知
     */
    public static final int PARTICIPANT_CHANGED = 16;
    /**
     * 麦克风初始化失败
     **/
    public static final int AUDIO_IN_DEVICE_INIT_FAILED = 17;
    /**
     * 扬声器初始化失败
     **/
    public static final int AUDIO_OUT_DEVICE_INIT_FAILED = 18;
    /**
     * 打开摄像头失败
     **/
    public static final int CAMERA_OPEN_FAILED = 19;

    /**
     * 主讲人发言接口
     */
    public static final int MIC_1_SPEAK_SUC = 20;
    /**
     * 主讲人发言失败
     */
    public static final int MIC_1_SPEAK_FAIL = 21;
    /**
     * 主讲人停止发言接口
     */
    public static final int MIC_1_STOP_SPEAK_SUC = 22;
    /**
     * 主讲人停止发言失败
     */
    public static final int MIC_1_STOP_SPEAK_FAIL = 23;
    /**
     * 从讲人主讲人发言接口
     */
    public static final int MIC_2_SPEAK_SUC = 24;
    /**
     * 从讲人发言失败
     */
    public static final int MIC_2_SPEAK_FAIL = 25;
    /**
     * 从讲人停止发言接口
     */
    public static final int MIC_2_STOP_SPEAK_SUC = 26;
    /**
     * 从讲人停止发言失败
     */
    public static final int MIC_2_STOP_SPEAK_FAIL = 27;

    /**
     * 开始发言接口，主讲人发言/从讲人发言。
     **/
    public static final int START_SPEAK = 28;
    /**
     * 停止发言接口，主讲人停止发言/从讲人停止发言。
     **/
    public static final int STOP_SPEAK = 29;
    /**
     * 会议模式发生切换
     */
    public static final int CHANGE_MODE = 30;
    /**
     * 说话人上线
     */
    public static final int SPEAKER_ON_LINE = 31;
    /**
     * 说话人下线
     */
    public static final int SPEAKER_OFF_LINE = 32;
    /**
     * 切换到vga分辨率
     */
    public static final int CHANGE_TO_VGA = 33;
    /**
     * 切换到qvga分辨率
     */
    public static final int CHANGE_TO_QVGA = 34;

    /**
     * 非说话人的码率变化 弱网1
     */
    public static final int MEDIAPLAY_REMOTE_NETWORK_POOR = 35;
    // 该种情况废弃，在NOTIFY_LOCK_INFO上报lockMask 1为变小 2为变大
    /**
     * 自身码率变化 弱网2
     */
    public static final int MEDIAPLAY_LOCAL_NETWORK_POOR = 36;
    // 该种情况废弃，在NOTIFY_LOCK_INFO上报lockMask 1为变小 2为变大
    /**
     * 网络状态极差,回调 实时视频将为你切换到音频，请查看未读消息。
     */
    public static final int MEDIAPLAY_ALL_NETWORK_POOR = 37;

    /**
     * 被远程操作打开话筒和摄像头
     */
    public static final int REMOTE_OPEN_MIC_CAMERA = 38;
    /**
     * 被远程操作关闭话筒和摄像头
     */
    public static final int REMOTE_CLOSE_MIC_CAMERA = 39;
    /**
     * 自身切换为音频失败。
     */
    public static final int OWN_CHANGE_VIDEOTOAUDIO_FAIL = 40;
    /**
     * 自身切换为视频
     */
    public static final int OWN_CHANGE_AUDIOTOVIDEO = 41;
    /**
     * 自动切换为音频.(切换成功，切换为音频后，音频通话时间到，再次切换为视频)
     */
    public static final int AUTO_SWITCH_TO_AUDIO = 42;

    /**
     * 获取网络状态
     **/
    public static final int GET_NET_INFO = 43;

    /**
     * 开始共享
     */
    public static final int START_SHARE_DOC = 44;

    /**
     * 停止共享
     */
    public static final int STOP_SHARE_DOC = 45;

    /**
     * 演示名称改变
     */
    public static final int SHARE_NAME_CHANGE = 46;
    /**
     * 操作异常
     */
    public static final int EXCEPTION = 47;

    /**
     * 会议上下文初始化失败，如token为空
     */
    public static final int MEETING_CONTEXT_INIT_FAILED = 48;

    /**
     * 其它异常，请将通知待的异常信息上报至客服
     */
    public static final int OTHER_EXCEPTION = 49;

    /**
     * 会议已结束
     */
    @Deprecated
    public static final int MEETING_FINISHED = 3;

    /**
     * 账号对应的上下文不存在
     */
    public static final int ACCOUNT_CONTEXT_NOT_EXIST = 50;

    /**
     * 管理员不存在
     */
    public static final int MANAGER_NOT_EXIST = 51;

    /**
     * 服务器出现错误
     */
    public static final int SERVER_WRONG = 52;

    /**
     * 销毁会议上下文
     */
    public static final int RELEASE_SUC = 53;
    /**
     * toekn已过期
     */
    public static final int TOKEN_TIME_OUT = 54;

    /**
     * 开始演示
     */
    public static final int SERVER_NOTICE_START_SCREEN_SHAREING = 58;
    /**
     * 结束演示
     */
    public static final int SERVER_NOTICE_STOP_SCREEN_SHAREING = 59;
    /**
     * 主会场已切换
     */
    public static final int SERVER_NOTICE_NEW_MAIN_SPEAKER = 60;
    /**
     * 主会场已无效
     */
    public static final int SERVER_NOTICE_MAIN_SPEAKER_INVALID = 61;
    /**
     * 产生新的流,可根据会议id向节点呼叫获取流信息
     */
    public static final int SERVER_NOTICE_STREAM_PUBLISH = 62;
    /**
     * 停止流
     */
    public static final int SERVER_NOTICE_STREAM_UNPUBLISH = 63;
    /**
     * 推自己视频流的服务流id(服务端广播给所有参会者, 只负责通知服务别人要用）
     */
    public static final int SPEAKER_VIDEO_PARAM_UPDATE = 64;
    /**
     * 开启抽象摄像头
     */
    public static final int OPEN_CAMERA = 65;
    /**
     * 关闭摄像头
     */
    public static final int CLOSE_CAMERA = 66;

    /**
     * 开启麦克风
     */
    public static final int OPEN_MIC = 67;

    /**
     * 被踢出会议
     */
    public static final int BE_KICKED = 69;
    /**
     * 被关麦/关闭摄像头
     */
    public static final int CLOSE_MIC = 68;
    /**
     * 音量大小变化
     */
    public static final int SIGNAL_STRENGTH_UPDATE = 70;
    /**
     * 开启扬声器
     */
    public static final int OPEN_LOUNDSPEAKER = 71;
    /**
     * 关闭扬声器
     */
    public static final int CLOSE_LUNDSPEAKER = 72;
    /**
     * 用户开启扬声器
     */
    public static final int USER_OPEN_LOUNDSPEAKER = 73;
    /**
     * 用户关闭扬声器
     */
    public static final int USER_CLOSE_LUNDSPEAKER = 74;
    /**
     * 服务器操作抄送流(邀请,关闭,打开流操作)未处理
     */
    public static final int SERVER_NOTICE_OPERATE_STREAM = 75;
    /**
     * 主持人操作用户扬声器
     */
    public static final int MASTER_OPERATE_USER_LOUDSPEAKER = 76;
    /**
     * 打开用户扬声器成功
     */
    public static final int MASTER_OPEN_USERLOUDSPEAKER_SUCCESS = 77;
    /**
     * 打开用户扬声器失败
     */
    public static final int MASTER_OPEN_USERLOUDSPEAKER_FAIL = 78;
    /**
     * 关闭用户扬声器成功
     */
    public static final int MASTER_CLOSE_USERLOUDSPEAKER_SUCCESS = 79;
    /**
     * 关闭用户扬声器失败
     */
    public static final int MASTER_CLOSE_USERLOUDSPEAKER_FAIL = 80;
    /**
     * 打开用户摄像头
     */
    public static final int MASTER_OPEN_USER_CAMERA = 81;
    /**
     * 关闭用户摄像头
     */
    public static final int MASTER_CLOSE_USER_CAMERA = 82;
    /**
     * 打开用户说话
     */
    public static final int MASTER_OPEN_USER_MIC = 83;
    /**
     * 关闭用户说话
     */
    public static final int MASTER_CLOSE_USER_MIC = 84;

    /**************************************************** 服务推送 *****************************************************************************************/
    /**
     * 设为音频模式
     */
    public static final int SERVICE_NOTICE_981 = 181;
}
