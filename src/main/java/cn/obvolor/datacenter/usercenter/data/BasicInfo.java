package cn.obvolor.datacenter.usercenter.data;

/**
 * A status and message pair: the personal user center's answer, or a local error.
 */
public class BasicInfo {
	private int status;
	private String message = "";

	public BasicInfo() {
	}

	public BasicInfo(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
