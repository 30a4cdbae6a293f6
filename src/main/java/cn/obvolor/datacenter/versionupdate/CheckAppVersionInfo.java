package cn.obvolor.datacenter.versionupdate;

/**
 * Outcome of an app version check: checkValue 0 means no update; otherwise the update's
 * package, hash, version and notes.
 */
public class CheckAppVersionInfo {
	public int checkValue;
	public long interval;
	public String updatePlugin = "";
	public String appInstallPackage = "";
	public String appHashCode = "";
	public String appInstallVersion = "";
	/** The server's "compatible" flag. */
	public int isForcedInstall;
	public String descriptions = "";

}
