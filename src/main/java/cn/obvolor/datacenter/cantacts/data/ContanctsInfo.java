/*
 * One contact held as plain public fields. Strings default to empty rather than null, and numeric
 * fields such as timestamp and isDeleted default to zero.
 */
package cn.obvolor.datacenter.cantacts.data;

/**
 * One downloaded contact.
 */
public class ContanctsInfo {
	public String contactId = "";
	public String name = "";
	public String nickName = "";
	public String clientLineNumber = "";
	public long timestamp;
	public int isDeleted;
	public int UserFrom;
	public int ServiceType;
	public String AppType = "";
	public String contactUserId = "";
	public String nubeNumber = "";
	public String number = "";
	public String trueNumber = "";
	/** The head image URL. */
	public String urls = "";
}
