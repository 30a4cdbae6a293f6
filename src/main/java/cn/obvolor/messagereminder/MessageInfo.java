package cn.obvolor.messagereminder;

/**
 * 用于保持提示消息信息的类
 */
public class MessageInfo
{
    
    /**
     * 消息类型
     */
    public int type;
    /**
     * 消息内容
     */
    public String msg;
}
