package cn.obvolor.menuview.vo;

/**
 * 会议菜单中的人员(DataChangedListener 的会外/会内名单项)
 */
public class Person {
}
