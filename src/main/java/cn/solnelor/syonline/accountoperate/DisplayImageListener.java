package cn.solnelor.syonline.accountoperate;

import cn.solnelor.syonline.meeting.MainDisplayImageListener;

/**
 * 个人详情头像的加载监听（同MainDisplayImageListener）
 */
public class DisplayImageListener extends MainDisplayImageListener {
}
