package cn.obvolor.butelopensdk.constconfig;

/**
 * 在并发模式下，自由模式和排序模式下。麦的发言/暂停状态.
 */
public class ModeStatusCode {
	/** 自由模式下，无人发言 **/
	public static final int MODE_NO_SPEAKER = 0;
	/** 排序模式下，1号麦 **/
	public static final int MODE_MIC_1_ORDER_ALONE = 1;
	/** 排序模式下，2号麦 **/
	public static final int MODE_MIC_2_ORDER_ALONE = 2;
	/** 自由模式下，1号麦 **/
	public static final int MODE_MIC_1_ALONE = 3;
	/** 自由模式下，2号麦 **/
	public static final int MODE_MIC_2_ALONE = 4;
	/** 平均模式下，平均切割，无需区分麦。 **/
	public static final int MODE_EQUAL_SIZE = 5;
}
