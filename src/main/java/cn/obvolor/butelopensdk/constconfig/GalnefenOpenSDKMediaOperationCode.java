/*
 * Media operation result codes from 0x00 to 0x07, one per action, with NULL as 0.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 *   用于给UI返回 媒体操作类型的结果码
 * {@hide}
 */

public class GalnefenOpenSDKMediaOperationCode {

	public static final int NULL = 0x00;
	public static final int INIT_MEDIAPLAY_SDK = 0x01;		//初始化播放控件
	public static final int MIC_1_SPEAK = 0x02;		//拿麦
	public static final int MIC_2_SPEAK = 0x03;		//给麦
	public static final int MIC_1_STOP_SPEAK = 0x04;	//拿麦下麦
	public static final int MIC_2_STOP_SPEAK = 0x05;	//给麦下麦
	public static final int RELEASE = 0x06;			//退出播放
	/**
	 * The init failure code 0x07 comes after RELEASE rather than next to init, so the values are
	 * not grouped by action.
	 */
	public static final int INIT_MEDIAPLAY_SDK_FAIL = 0x07;			//初始化播放控件失败
}
