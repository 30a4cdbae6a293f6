package cn.obvolor.datacenter.usercenter.data;

/**
 * The "user" object of the personal user center's answers.
 */
public class UserInfo {
	public String appType = "";
	public String nubeNumber = "";
	public String mobile = "";
	public String uid = "";
}
