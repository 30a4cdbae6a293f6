package cn.obvolor.butelopensdk.constconfig;

/**
 * 	这个返回定义是 UI 调用我们接口后的返回值枚举，用于 UI 端接口调用成功失败判定
 *  {@hide}
 */

public class GalnefenOpenSDKReturnCode {

	/**
	 * Non-negative values mean success and tell whether a callback will follow; negative values
	 * are errors.
	 */
	public static final int RETURN_NEED_CALLBCAK_SUCCESS = 0x00;	//接口需要回调 并且成功
	public static final int RETURN_NONEED_CALLBACK_SUCCESS = 0x01;	//接口不需要回调 并且成功
	/**
	 * Errors run from -0x01 down to -0x05; new errors continue below -0x05.
	 */
	public static final int RETURN_OTHER_ERROR = -0x01;		//其他错误
	public static final int RETURN_NOAUTHORITY_ERROR = -0x02;	//无权限
	public static final int RETURN_PENDING_ERROR = -0x03;		//请求pending
	public static final int RETURN_REDOING_ERROR = -0x04;	//重复执行
	public static final int RETURN_NOT_INIT_ERROR =-0x05;	//未初始化
}
