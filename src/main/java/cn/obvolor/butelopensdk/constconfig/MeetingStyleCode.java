package cn.obvolor.butelopensdk.constconfig;

/**
 * @describe 会议模式
 */
public class MeetingStyleCode {
    /**
     * 自由模式, 普通会议，
     */
    public static final int FREE_MODE = 1;
    /**
     * 主音模式，特殊模式
     */
    public static final int MASTER_MODE = 2;
}
