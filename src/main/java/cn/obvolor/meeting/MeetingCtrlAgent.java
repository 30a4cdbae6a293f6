/*
 * Java entry points into the native meeting control agent. The static block runs once at class
 * initialisation and loads four libraries in a fixed order, so a missing library fails the first
 * use with UnsatisfiedLinkError.
 */
package cn.obvolor.meeting;

public class MeetingCtrlAgent {

	static {
		System.loadLibrary("iconv");
		System.loadLibrary("breakpad");
		System.loadLibrary("logwriter");
		System.loadLibrary("meetingctrlagent");
	}

	public final static native void LoadBreakpad();

	public static native int SetInitParam(String strKey, String strValue);

	public static final native int Start(String callBackId,
			String clientServerAddress, int clientServerPort, String userId,
			int userRight, String meetingId, int callMode);
	
	
	public static final native int GetMCAgentChipInPort();
	
	public static final native int SetChipInParam(String strMediaType,
			int CmdType);

	public final static native void Stop();

}
