/*
 * Two mutable per-item boolean flags, selected and clicked, both starting false.
 */
package cn.obvolor.buteldataadapter;

/**
 * 数据项属性拓展类，对应属性拓展
 * 
 */
public class DataExpand {
	
	public boolean isSelected = false; // 选中
	public boolean isClicked = false; // 点击
}
