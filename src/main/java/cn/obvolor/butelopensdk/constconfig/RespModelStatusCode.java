/*
 * Declares the status codes found in SDK responses, with 0 for success and a negative number for
 * each failure, and turns a code into a message. getDescriptionOfStatusCode matches the code
 * against these constants, takes the Chinese description for a matched code, and appends the
 * number, so it returns readable text for any int, known or not. The switch labels reuse these
 * constants, so a new code needs both a constant and, if it should have wording, a matching case.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * Holds only constants and one static method with no instance state, so nothing needs to be
 * constructed before use.
 */
public class RespModelStatusCode {
    /**
     * This is the only non-negative code; every failure code below is negative, so status < 0
     * separates failures from success among these constants.
     */
    public static final int SUCCESS = 0;
    /** Token不存在或已过期 **/
    public static final int TOKEN_TIME_OUT = -900;
    /** 无效的会议ID **/
    public static final int INVALID_MEETING_ID = -901;
    /** 无效的账户ID **/
    public static final int INVALID_ACCOUNT_ID = -902;
    /** 会议尚未开始 **/
    public static final int MEETING_NOT_START = -903;
    /** 会议已满 **/
    public static final int PARTICIPANT_FULL = -904;
    /** 无效的会场ID **/
    public static final int INVALID_MIC_ID = -905;
    /** 已经加入该会议 **/
    public static final int ALREADY_JOINED_MEETING = -906;
    /** 会议已经停止 **/
    public static final int MEETING_STOP = -907;
    /** 权限不足 **/
    public static final int AUTHORITY_WRONG = -908;
    /** 已参加其他会议 **/
    public static final int ACCOUNT_IN_OTHER_MEETING = -909;
    /** 无效的发言者ID **/
    public static final int INVALID_SPEAKER_ID = -910;
    /** 会议已经开始 **/
    public static final int MEETING_ALREADY_START = -911;
    /** 无效的命令 **/
    public static final int INVALID_CMD = -912;
    /** 参数错误 **/
    public static final int PARAMS_WRONG = -913;
    /** 会议已结束 **/
    public static final int MEETING_FINISHED = -914;
    /** 会议上下文初始化失败 **/
    public static final int MEETING_CONTEXT_INIT_FAILED = -915;
    /** 账号对应的上下文不存在 **/
    public static final int ACCOUNT_CONTEXT_NOT_EXIST = -916;
    /** 管理员不存在 **/
    public static final int MANAGER_NOT_EXIST = -917;
    /** 用户未登录或已退出 **/
    public static final int USER_LOG_OUT_OR_NOT_LOGIN = -918;
    /** Json操作失败 **/
    public static final int JSON_CONTROL_FAILED = -919;
    /** 分配内存失败 **/
    public static final int MEMORY_ALLOCATE_FAILED = -920;
    /** 用户处于暂离状态，无法发言 **/
    public static final int IS_LEAVING = -921;
    /** 用户正在讲话，无法暂离 **/
    public static final int IS_SPEAKING = -922;
    /** 管理员加入会议错误 **/
    public static final int MANAGER_JOIN_MEETING_ERROR = -923;
    /** 拓扑获取失败 **/
    public static final int TOPO_WRONG = -932;
    /** 给主会场发言失败 **/
    public static final int GIVE_MIC_FAILED = -933;
    /** 锁定或解锁用户错误 **/
    public static final int LOCK_OR_UNLOCK_MEETING_FAILED = -934;
    /** 会议已锁定 **/
    public static final int MEETING_LOCKED = -935;

    /********************************************************** 本地网络错误 *****************************************************************************/
    public static final int LOCAL_NET_WRONG = -980;
    /********************************************************** 与服务器通信异常 **************************************************************************/
    public static final int SERVER_WRONG = -981;
    /********************************************************** 超时未回应 ******************************************************************************/
    public static final int TIME_OUT = -982;
    /********************************************************** 其他错误 ********************************************************************************/
    public static final int OTHER_EXCEPTION = -999;

    /**
     * Returns the matched text followed by "(code: N)"; for example, -913 yields "参数错误(code:
     * -913)", and 12345 yields only "(code: 12345)".
     */
    public static String getDescriptionOfStatusCode(int status) {
        // Starts empty so that an unmatched code leaves only the suffix added after the switch.
        String description = "";
        // The case labels can name the constants because they are compile-time constant ints; two
        // constants with the same value would stop this switch from compiling.
        switch (status) {
            // SUCCESS gets an English word while every other matched code gets Chinese text, so 0
            // returns "SUCCESS(code: 0)".
            case SUCCESS:
                description = "SUCCESS";
                break;
            case TOKEN_TIME_OUT:
                description = "Token不存在或已过期";
                break;
            case INVALID_MEETING_ID:
                description = "无效的会议Id";
                break;
            case INVALID_ACCOUNT_ID:
                description = "无效的账户Id";
                break;
            case PARTICIPANT_FULL:
                description = "会议方数达到上限";
                break;
            case INVALID_MIC_ID:
                description = "无效的会场Id";
                break;
            case ALREADY_JOINED_MEETING:
                description = "已经加入该会议";
                break;
            case MEETING_STOP:
                description = "会议已经停止";
                break;
            case AUTHORITY_WRONG:
                description = "权限不足";
                break;
            case ACCOUNT_IN_OTHER_MEETING:
                description = "已参加其他会议";
                break;
            case INVALID_SPEAKER_ID:
                description = "无效的发言者ID";
                break;
            case MEETING_ALREADY_START:
                description = "会议已经开始";
                break;
            case INVALID_CMD:
                description = "无效的命令";
                break;
            case PARAMS_WRONG:
                description = "参数错误";
                break;
            case MEETING_FINISHED:
                description = "会议已结束";
                break;
            case MEETING_CONTEXT_INIT_FAILED:
                description = "会议上下文初始化失败";
                break;
            case ACCOUNT_CONTEXT_NOT_EXIST:
                description = "账号对应的上下文不存在";
                break;
            case MANAGER_NOT_EXIST:
                description = "管理员不存在";
                break;
            case USER_LOG_OUT_OR_NOT_LOGIN:
                description = "用户未登录或已退出";
                break;
            case JSON_CONTROL_FAILED:
                description = "Json操作失败";
                break;
            case MEMORY_ALLOCATE_FAILED:
                description = "分配内存失败";
                break;
            case IS_LEAVING:
                description = "用户处于暂离状态，无法发言";
                break;
            case IS_SPEAKING:
                description = "用户正在讲话，无法暂离";
                break;
            case MANAGER_JOIN_MEETING_ERROR:
                // For -923 the message tells a manager to enter the meeting from the meeting
                // management page, rather than only naming the error.
                description = "您为该会议管理员，请在管理会议页面中选择该会议进入。";
                break;
            case TOPO_WRONG:
                description = "拓扑获取失败";
                break;
            case OTHER_EXCEPTION:
                description = "其它错误";
                break;
            case SERVER_WRONG:
                description = "与服务器通信异常";
                break;
            case LOCAL_NET_WRONG:
                description = "本地网络错误";
                break;
            case TIME_OUT:
                description = "超时回应";
                break;
            // Declared codes that have no case, such as -903, -933, -934 and -935, land here and
            // give only the numbered suffix.
            default:
                break;
        }
        // Runs for every input, matched or not, so the number always appears; -980 gives
        // "本地网络错误(code: -980)".
        description += "(code: " + status + ")";
        return description;
    }

}
