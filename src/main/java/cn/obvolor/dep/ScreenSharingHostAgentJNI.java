/*
 * Java entry points into the native screen-sharing host agent: start and stop it, answer start
 * requests, force sharing to stop, register a CBInterface callback and set the speaking flag.
 */
package cn.obvolor.dep;

public class ScreenSharingHostAgentJNI {
    static {
        System.loadLibrary("logwriter");
        System.loadLibrary("screensharingxoneagent");
    }
    
    private ScreenSharingHostAgentJNI() {
    	
    }
    
    public static native int StartSsHostAgent(String ip,String port,String account,String jasonCfg);
    
    public static native int StopSsHostAgent();
    
    public static native int ApplyStartResponse(int nResult);
    
    public static native int NoticeForceStopSharing(int nResult,String resultDes);
    
    public static native int setUserCallBack(CBInterface userCallBack);
    
    public static native int resetUserCallBack(CBInterface userCallBack);
    
    public static native void setSpeak(boolean isSpeaking);
}
