/*
 * Callback for a verification-code request: a failure message, or bare success.
 */
package cn.solnelor.syonline.itf;

public interface GetCodeLoginInterface {
	public void resultFail(String message);

	public void resultSuccess();
}
