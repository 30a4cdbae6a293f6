/*
 * Callback contract that hands back a finished contact request's result as a ResponseEntry.
 */
package cn.obvolor.meeting.interfaces;

public interface ContactCallback {

	void onFinished(ResponseEntry responseEntry);

}
