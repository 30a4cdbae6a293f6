package cn.solnelor.syonline.accountoperate;

import cn.solnelor.syonline.meeting.MainDisplayImageListener;

/**
 * 设置参会资料时头像的加载监听（同MainDisplayImageListener）
 */
public class RegistDisplayImageListener extends MainDisplayImageListener {
}
