/*
 * Loading this class loads the breakpad library; LoadBreakpad is its native entry.
 */
package cn.obvolor.dep;

/**
 * 崩溃转储(breakpad)的加载入口
 */
public class MeetingHostAgentJNI {

	static {
		System.loadLibrary("breakpad");
	}

	private MeetingHostAgentJNI() {}

	/**
	 * 加载breakpad, 进程启动时调用一次
	 */
	public final static native void LoadBreakpad();
}
