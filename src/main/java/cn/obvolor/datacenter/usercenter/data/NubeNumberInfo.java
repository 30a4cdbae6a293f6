package cn.obvolor.datacenter.usercenter.data;

/**
 * A number handed out by getNubeNumberList, with the transaction id (token) it came under.
 */
public class NubeNumberInfo {
	public String token = "";
	public String nubeNumber = "";
}
