package cn.obvolor.dep;

public class FileUploadClientJNI {
	
    static {
        System.loadLibrary("logwriter");
        System.loadLibrary("litezip");
    	System.loadLibrary("fileuploadclient");
    }
    
    /**
     * Only static native methods are used, so no instance is made.
     */
    private FileUploadClientJNI() {}
    
    
    /**
     * 开启日志上传方法
     * @param userid 设备ID String
     * @param agenttype 手机类型(目前固定为MB) String
     * @param localip 本地IP String
     * @param localport 本地端口号 int
     * @param serverip 日志服务器IP地址 String
     * @param serverport 日志服务器端口 int
     * @param zipfilename 上传日志路径名称 String
     * @param uploadFilePath 上传目标路径列表 String
     * @param cfgPath 文件缓存路径 String
     * @param logOutPath 上传异常的表标记文件存储位置 String
     */
	public static native int StartLogUploadManager(String userid, String agenttype, String localip, int localport, String serverip, 
			int serverport, String zipfilename, String uploadFilePath, String cfgPath, String logOutPath);
    
    /**
     * 关闭日志上传方法
     */
	public static native int StopLogUploadManager();
}
