/*
 * Callback contract reporting a failed token authentication with an integer result code.
 */
package cn.obvolor.meeting.interfaces;

public interface AccountManagerOperation {
	void tokenAuthFail(int authResult);
}
