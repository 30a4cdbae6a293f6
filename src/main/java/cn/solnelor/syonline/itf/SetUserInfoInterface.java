/*
 * Callback for a profile change: a failure message, or the updated UserData.
 */
package cn.solnelor.syonline.itf;

import cn.solnelor.syonline.data.UserData;

public interface SetUserInfoInterface {
	public void changeFail(String message);

	public void changeSuccess(UserData userData);
}
