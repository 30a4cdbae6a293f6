/*
 * Integer constants for values of the "code" field in server responses.
 */
package cn.solnelor.syonline.http;

public class ErrorCodes {

	/**
	 * 在其他处登录
	 */
	public static final int ERROR_LOGIN_OTHER_DEVICE = -110;
}
