/*
 * Holds the signed-in user as returned by login and saved as JSON: identity, role, a session
 * token, enterprise id, and the accounts and credentials for the video and messaging services.
 * Role values are the two constants below. Only the name, logo, token, video account, video
 * password and password have setters; the other fields are only readable.
 */
package cn.solnelor.syonline.data;

/**
 * 登录用户信息(登录接口返回, 以JSON保存在SharedPreferences "share"/"UserInfo")
 */
public class UserData {

	/** 普通用户 */
	public static final int ROLE_ORDINARY = 1;
	/** 医生 */
	public static final int ROLE_DOCTOR = 2;

	private int id;
	private String phone;
	private String name;
	private String logo;
	/**
	 * Compare against ROLE_ORDINARY (1) or ROLE_DOCTOR (2).
	 */
	private int role;
	private int sex;
	private String token;
	private String entpriseId;
	private String appVideoAccount;
	private String appVideoPwd;
	private String appImAccount;
	private String appImSig;
	private String password;

	public int getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getRole() {
		return role;
	}

	public int getSex() {
		return sex;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEntpriseId() {
		return entpriseId;
	}

	public String getAppVideoAccount() {
		return appVideoAccount;
	}

	public void setAppVideoAccount(String appVideoAccount) {
		this.appVideoAccount = appVideoAccount;
	}

	public String getAppVideoPwd() {
		return appVideoPwd;
	}

	public void setAppVideoPwd(String appVideoPwd) {
		this.appVideoPwd = appVideoPwd;
	}

	public String getAppImAccount() {
		return appImAccount;
	}

	public String getAppImSig() {
		return appImSig;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
