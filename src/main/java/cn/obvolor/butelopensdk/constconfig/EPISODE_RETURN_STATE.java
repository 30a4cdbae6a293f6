/*
 * Three episode result codes, 0 to 2, for a start success, a start failure and a stop.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 
 * 插播返回码
 *  {@hide}
 */

public class EPISODE_RETURN_STATE {
	
	public static final int EPISODE_START_SUC = 0x00;	//插播开始成功
	public static final int EPISODE_START_FAI = 0x01;	//插播开始失败
	public static final int EPISODE_STOP = 0x02;	//插播停止
}
