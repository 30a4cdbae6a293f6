/*
 * Callbacks passed to ScreenSharingHostAgentJNI.setUserCallBack for start/stop requests, frame
 * data, sharing state and name changes.
 */
package cn.obvolor.dep;

public interface CBInterface {
	public int ApplyForStart();
	public int ApplyForStop();
	public int FrameDateArrive(byte[] frameData);	
	public int StartSharing(int nDecordType,int nSize,int nWidth,int nHeigth);
	public int StopSharing();	
	public void OnNameChanged(String name);
}
