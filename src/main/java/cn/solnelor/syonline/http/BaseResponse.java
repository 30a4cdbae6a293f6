package cn.solnelor.syonline.http;

/**
 * 所有响应的公共部分: code 为 0 表示成功, msg 为服务器的提示
 */
public class BaseResponse {

	private int code;

	private String msg;

	public boolean isSuccess() {
		return code == 0;
	}

	public String getMsg() {
		return msg;
	}
}
