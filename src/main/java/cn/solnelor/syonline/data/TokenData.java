/*
 * Holds only the new token the server sends after a password change.
 */
package cn.solnelor.syonline.data;

/**
 * 修改密码后服务器下发的新令牌
 */
public class TokenData {

	private String token;

	public String getToken() {
		return token;
	}
}
