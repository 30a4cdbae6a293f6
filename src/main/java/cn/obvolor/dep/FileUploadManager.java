/*
 * Starts and stops a native log uploader in response to meeting and network broadcasts. A single
 * shared instance is set up by init, which stores the context, builds a JSON list of log
 * directories to upload and registers the receiver. Ending a meeting starts the uploader with the
 * account number, local IP, a free local port, server settings from SettingData and the directory
 * JSON. Starting a meeting stops it, and a connectivity change restarts it so the new local IP is
 * used.
 */
package cn.obvolor.dep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CommonUtil;

import java.io.IOException;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadManager
{
	/**结束会议广播*/
	public static final String END_MEETING_BROADCAST = "cn.obvolor.meetingroom.endmeeting";
	/**开始会议广播*/
	public static final String START_MEETING_BROADCAST = "cn.obvolor.meetingroom.startmeeting";
	
	private String tag = FileUploadManager.class.getName();
    /**
     * Created lazily in getInstance, where synchronization makes concurrent callers share one
     * instance.
     */
    private static FileUploadManager fileuploadinstance = null;
	
    private Context context;
    
    /**
     * Filled by init_uppathsjson before the receiver is registered, so json is set whenever a
     * broadcast reaches the receiver.
     */
    private JSONArray ja = null;
	private JSONObject jo1 = null;
	private JSONObject jo2 = null;
	private JSONObject jo3 = null;
	private JSONObject jo4 = null;
	private JSONObject json = null;
	
    public static synchronized FileUploadManager getInstance()
    {
        if(fileuploadinstance == null)
        {
        	fileuploadinstance = new FileUploadManager();
        }
       
        return fileuploadinstance;
    }
    
    public void init(Context context)
    {
    	System.out.println(tag + " , FileUploadManager " +  ",Init ");
        this.context = context;
        init_uppathsjson();
        registerReceiver();
    }
    
    private void init_uppathsjson(){
        // Produces {"uploadpaths":[{"path":...},...]} with four directories in fixed order; a
        // JSONException is only printed and leaves json partly filled.
        ja = new JSONArray();

        jo1 = new JSONObject();
        jo2 = new JSONObject();
        jo3 = new JSONObject();
        jo4 = new JSONObject();
        
        json = new JSONObject();
    	try
        {
	        jo1.put("path", "/mnt/sdcard/cn.solnelor.syonline/log");
	        ja.put(jo1);
	        
	        jo2.put("path", "/mnt/sdcard/cn.solnelor.syonline/QOSLOG");
	        ja.put(jo2);
	        
	        jo3.put("path", "/mnt/sdcard/cn.solnelor.syonline/crash");
	        ja.put(jo3);
	        
	        jo4.put("path", "/mnt/sdcard/meetingdump");
	        ja.put(jo4);
	        
	        json.put("uploadpaths", ja);
        }
        catch (JSONException e)
        {
                e.printStackTrace();
        }
    }
    
    public void unregisterReceiver()
    {
    	// Call only after init(), since context is null until init runs.
    	context.unregisterReceiver(receiver);
    }
    
    /**
     * Listens for connectivity changes and the two meeting broadcasts defined above;
     * unregisterReceiver undoes this.
     */
    private void registerReceiver(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(START_MEETING_BROADCAST);
        mFilter.addAction(END_MEETING_BROADCAST);
        context.registerReceiver(receiver, mFilter);
    }
    
    /**
     * 监听通用广播，对网络状态发生改变，结束会议启动日志上传服务，进入会议中关闭日志上传服务
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
    	@Override
    	public void onReceive(Context context, Intent intent){
    		String action = intent.getAction();
    		System.out.println(tag + "  Receive Broadcast: " + action);
    		//自定义结束会议广播
    		if (action.equals(END_MEETING_BROADCAST)) 
    		{
    			// Ending a meeting starts the uploader without stopping a running one first,
    			// unlike the connectivity branch.
    			FileUploadClientJNI.StartLogUploadManager(AccountManager.getInstance(context).getAccountInfo().nubeNumber, 
      			"MB", CommonUtil.getLocalIpAddress(MeetingApplication.shareInstance().getApplicationContext()), 
      			FileUploadManager.this.getFreePort(), SettingData.getInstance().LogUploadConfig.ServerIP,SettingData.getInstance()
      			.LogUploadConfig.ServerPort, SettingData.getInstance().logUploadPath, FileUploadManager.this.json.toString(), 
      			SettingData.getInstance().CfgPath, SettingData.getInstance().LogFileOutPath);
    		}
    		else if(action.equals(START_MEETING_BROADCAST))
    		{
    			FileUploadClientJNI.StopLogUploadManager();
    		}
    		//网络状态发生改变的广播
    		else if(action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
    		{
                System.out.println(tag + " 上传日志客户端,IP = " + CommonUtil.getLocalIpAddress(MeetingApplication.shareInstance().getApplicationContext()));    				
    			// Stopping and then starting restarts the uploader with the current local IP and a
    			// newly chosen port.
    			FileUploadClientJNI.StopLogUploadManager();
    			FileUploadClientJNI.StartLogUploadManager(AccountManager.getInstance(context).getAccountInfo().nubeNumber, 
    			"MB", CommonUtil.getLocalIpAddress(MeetingApplication.shareInstance().getApplicationContext()), 
    			FileUploadManager.this.getFreePort(), SettingData.getInstance().LogUploadConfig.ServerIP,SettingData.getInstance()
    			.LogUploadConfig.ServerPort, SettingData.getInstance().logUploadPath, FileUploadManager.this.json.toString(), 
    			SettingData.getInstance().CfgPath, SettingData.getInstance().LogFileOutPath);
    		}
    	}	
    };
    
    /**
     * 获取系统分配的空闲端口
     */
    public int getFreePort(){
        // Binding port 0 lets the system pick a free port; the socket is closed at once and only
        // its number is returned, or -1 if binding fails, while a failure to close is only
        // printed.
        ServerSocket serverSocket = null;
        try {
            serverSocket = new ServerSocket(0);
        } catch (IOException e) {
            e.printStackTrace();
            CustomLog.e(tag, "系统分配空闲端口号 error");
            return -1;
        }
        int Port =serverSocket.getLocalPort();
            try {
                    serverSocket.close();
            } catch (IOException e) {
                    e.printStackTrace();
            }
            System.out.println(tag +"  系统分配空闲端口号  Port = "+Port);
            return Port;
    }
}
