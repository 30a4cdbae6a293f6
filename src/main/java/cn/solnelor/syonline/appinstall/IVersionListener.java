/*
 * Declares a callback that receives an integer whenever a version value changes.
 */
package cn.solnelor.syonline.appinstall;

public interface IVersionListener {

	void onVersionChange(int value);
}
