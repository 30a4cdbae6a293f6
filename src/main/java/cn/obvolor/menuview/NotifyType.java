package cn.obvolor.menuview;

/**
 * 自定义popupWindow的类型
 */
public class NotifyType {

    // 隐藏菜单
    public final static int HIDE = 0X0;
    // 返回隐藏
    public final static int BACK_TO_HIDE = 0X1;
    // 退出会议
    public final static int EXIT_MEETING = 0X2;
    // 邀请成员
    public final static int INVITE_PERSON = 0X3;
    // 添加到通讯录
    public final static int ADD_TO_TXL = 0X4;
    // 取消申请发言失败
    public final static int ASK_FOR_STOP_SPEAK_FAIL = 0X5;
    // 申请发言失败
    public final static int ASK_FOR_SPEAK_FAIL = 0X6;
    // 显示会议信息
    public final static int SHOW_MEETING_INFO = 0X7;
    // 上划手势
    public final static int GESTURE_UP = 0X8;
    // 下划手势
    public final static int GESTURE_DOWN = 0X9;
    // 左划手势
    public final static int GESTURE_LEFT = 10;
    // 右划手势
    public final static int GESTURE_RIGHT = 11;
    // 显示QOS信息
    public final static int SHOW_QOS_VIEW = 12;
    // 连续点击0显示qos界面
    public final static int CLICK_ZERO = 13;
    // 主持人退出会议时的选择（结束会议）
    public final static int SHOW_EXIT = 14;
    // 显示给某人发言的页面
    public final static int GIVE_MIC = 15;
    // 显示为什么结束会议的页面
    public final static int ASK_FOR_STOP_EPISODE = 16;
    //send sms
    public final static int INVITE_PERSON_SMS = 17;
    //special weixin
    public final static int INVITE_PERSON_WEIXING = 18;
}
