/*
 * Callback for a login attempt: a failure message, or the logged-in UserData.
 */
package cn.solnelor.syonline.itf;

import cn.solnelor.syonline.data.UserData;

public interface LoginInterface {
	public void resultFail(String message);

	public void resultSuccess(UserData userData);
}
