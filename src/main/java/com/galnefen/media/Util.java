/*
 * Starts a logcat command that writes the main and system buffers to a timestamped file, and
 * records its pid in a file under <external storage>/x1player. startLogToFile sets m_SdcardPath,
 * m_logProc and m_LogPID, which stopLogToFile later reads, so a stop only acts after a start.
 * startLogToFile returns -1 when a logger is already running, and stopLogToFile returns -1 when
 * none is.
 */
package com.galnefen.media;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	
	/**
	 * Non-null from a successful start until stopLogToFile; while set, it blocks a second start.
	 */
	private static Process m_logProc = null;
    private static String m_SdcardPath;
    private static int m_LogPID = 0;
    
    
    private static int checkLogcatPid() {
    	
        String Path = m_SdcardPath + "/x1player/";
        File f = new File(Path);
        // 获取该目录下的所有文件和子目录
        File[] list = f.listFiles();
        for (int i = 0; i < list.length; i++) {
            File file = list[i];
            if (file.isFile()) {
            	String filename = file.getName();
            	Log.d("X1PlayerSDK-Util", "check logcat pidfile=" + filename );
            }
        }
    	return 0;
    }
	
	
    /**
     * Takes the pid from the Process.toString() text, which must contain "pid=<n>" followed by "," or
     * "]" before the closing bracket. For example,
     * "Process[pid=1234]" gives 1234 and the file logcat.1234. With no match, m_LogPID keeps its
     * earlier value.
     */
    private static int saveLogcatPid(String proc) {
    	try {
    		int start = proc.indexOf("pid=");
    		if (start > -1) {
	    		// With a comma before the bracket the pid ends there: "Process[pid=1234,
	    		// hasExited=false]" yields "1234".
	    		int end = proc.indexOf("]", start + 4);
	    		if (end > -1) {
	    			int comma = proc.indexOf(",", start + 4);
	    			if (comma > -1 && comma < end)
	    				end = comma;
	    			String pid = proc.substring(start + 4, end).trim();
	    			m_LogPID = Integer.parseInt(pid);
	    			String pidfile = m_SdcardPath + "/x1player/logcat." + m_LogPID;
	    			Log.d("X1PlayerSDK-Util","save logcat pidfile=" + pidfile );
	    			File file = new File(pidfile);
	                if (!file.exists())
	                    file.createNewFile();
	                // Opened in append mode, so the pid text goes after any earlier contents.
	                // createNewFile above throws IOException, caught below, if the x1player
	                // directory does not already exist.
	                FileOutputStream ostr = new FileOutputStream(file, true);
	                ostr.write(pid.getBytes());
	                ostr.close();
	    		}
    		}
    	} catch (IOException e) {
			e.printStackTrace();
		}
    	return 0;
    }
    
    private static int deleteLogcatPid() {
    	// Uses the pid last parsed, which is 0 if none ever was, so with no parse this targets
    	// logcat.0; delete returns false without error when the file is absent.
    	String pidfile = m_SdcardPath + "/x1player/logcat." + m_LogPID;
    	Log.d("X1PlayerSDK-Util","delete logcat pidfile=" + pidfile );
    	File file = new File(pidfile);
        file.delete();
    	return 0;
    }
    
		
    public static int startLogToFile(String packageName) {
        
        if (m_logProc != null)
            return -1;
        
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            Log.d("X1PlayerSDK-Util", "External Storage Directory:" + path);
            m_SdcardPath = path;
        	
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd-HHmmss");
            String strdate = formatter.format(new Date());
            String filename = "X1Player." + strdate + ".txt";
            
            String filedir = path + "/log"; 
            // A blank packageName such as " " falls back to <external>/log; otherwise the
            // untrimmed name becomes a directory level, as in <external>/com.a.b/log.
            if (packageName != null && 
            	packageName.trim().length() > 0) {
            	
            	filedir = path + "/" + packageName + "/log";
            }
            File logdir = new File(filedir);
            if (!logdir.exists())
                logdir.mkdirs();
            
            String logfile = filedir + "/" + filename;
            Log.d("X1PlayerSDK-Util", "startLogToFile logfile=" + logfile);
            
            File file = new File(logfile);
            if (!file.exists())
                file.createNewFile();
            
            m_logProc = Runtime.getRuntime().exec("logcat -b main -b system -f " + logfile + " -v threadtime &");
            Log.d("X1PlayerSDK-Util", "m_logProc=" + m_logProc.toString());
            saveLogcatPid(m_logProc.toString());
            
        } catch (IOException e) {
            // An IOException from createNewFile or exec leaves m_logProc null and 0 is still
            // returned, so a later call can try again.
            e.printStackTrace();
        }
        
        return 0;
    }
    
    public static int stopLogToFile() {
        if (m_logProc == null)
            return -1;
        
        m_logProc.destroy();
        m_logProc = null;
        deleteLogcatPid();
        
        return 0;
    }
}
