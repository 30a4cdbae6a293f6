package cn.obvolor.datacenter.config;

public class ConstConfig {
	public final static int ERROR_CODE_INVALIDATE_PARAM = -1;
	/**
	 * Used both as the prefix added to bare domains and, with HTTPS_SCHEMA, as the substring
	 * tested on the lowercased domain; the HTTPS form is only tested, never added.
	 */
	private final static String HTTP_SCHEMA = "http://";
	private final static String HTTPS_SCHEMA = "https://";

	public static String romUpdateServerWebDomain = null;
	public static String masterAppUpdateServerWebDomain = null;
	public static String masterBmsWebDomain = null;
	public static String PlayDomain = null;
	public static String bmsWebDomainSuffix = "MeetingManage/callService";
	/**
	 * Ends with "?", so the URL returned by getPlayUrl is ready for a query string to follow
	 * directly.
	 */
	public static String playSuffix = "pageshare/PlayRefresher?";


	public static String slaveAppUpdateServerWebDomain = null;
	public static String slaveBmsWebDomain = null;

	/**
	 * personalUserCenterWebDomain is normalized by three getters (getVerifyTokenUrlPrefix,
	 * getAuthorizeUrlPrefix, getUserUserCenterHttpUrlPrefix) with identical steps, so whichever
	 * runs first leaves the same value for the others.
	 */
	public static String enterPriseUserCenterWebDomain = null;
	public static String personalUserCenterWebDomain = null;
	public static String personalContactWebDomain = null;

	/**
	 * Appended by getAppUpdateUrl and getSlaveAppUpdateUrl after the normalized upgrade domain.
	 */
	public static String upgradeServiceSuffix = "UpgradeService/callService";
	public static String bmsWebDomain = null;
	public static String userCenterWebDomain="usercenter.example:81/";
	/**
	 * Normalized in place by getNpsUrl and getSlaveNpsUrl respectively.
	 */
	public static String npsWebDomain = null;
	public static String slaveNpsWebDomain=null;

	
	
	
	public static final String PLAY_ID = "id";
	public static final String PLAY_OPT = "opt";
	public static final String APPTYPE = "appType";
	public static final String HASDELETE = "hasDelete";
	public static final String SERVICETYPE = "serviceType";

	public static final String URLFLAG = "urlFlg";
	public static final String PARAM_FILEDATA = "fileData";	
	
	public static final String RD = "rd";
	public static final String RC = "rc";
	public static final String RESULT = "result";
	public static final String STARTLINENO = "startLineNo";
	public static final String NUBE = "nube";
	public static final String PASSWORD = "password";
	public static final String ACCOUNT = "account";
	/**
	 * The value is "effectiveHour", a different key from PARAM_EFFECTIVETIME ("effectiveTime"), so
	 * the two constants are not interchangeable.
	 */
	public static final String EFFECTIVE_TIME = "effectiveHour";
	public static final String NICK_NAME = "nickname";
	public static final String USERTYPE = "userType";
	public static final String MOBILE = "mobile";
	public static final String PHONE_ID = "phoneId";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String HEADURL = "headUrl";
	public static final String TIMESTAMP = "timestamp";
	public static final String VERIFICATIONCODE = "verificationCode";
	public static final String ACTIVATECODE = "activateCode";
	public static final String NEWPASSWORD = "newPassword";
	public static final String NUBENUMBER = "nubeNumber";
	/**
	 * The key text is the plural "uids".
	 */
	public static final String UID = "uids";
	public static final String RESPONSE = "response";
	public static final String ACCOUNTS = "accounts";
	public static final String TOKEN = "token";
	public static final String MAXNUM = "maxNum";

	/**
	 * Several constants here and in the PARAM_ group share the same text, e.g. MEETING_ID and
	 * PARAM_MEETINGID are both "meetingId", ADMIN_PHONE_ID and PARAM_ADMINPHONEID are both
	 * "adminPhoneId", NAME and PARAM_NAME are both "name"; either one yields the same key.
	 */
	public static final String MEETING_ID = "meetingId";
	public static final String NAME = "name";
	public static final String CONTACTS = "contacts";
	public static final String USE_ENDTIME = "useEndTime";
	public static final String PRODUCTID = "productId";
	public static final String USESTARTTIME = "useStartTime";
	public static final String ADMIN_PHONE_ID = "adminPhoneId";

	public static final String PARAM_PRODUCT = "product";
	public static final String USER_INFO = "userInfo";

	// 请求参数名及服务名
	public static final String PARAM_ADMINPHONEID = "adminPhoneId";
	public static final String PARAM_APP = "app";
	public static final String PARAM_APPKEY = "appKey";
	/**
	 * Entries of the form "service=X&params=" are request bodies that callers complete by
	 * appending the params value. Many getters below return the same endpoint URL, and it is this
	 * service name that selects the operation.
	 */
	public static final String PARAM_AUTHORIZE = "service=authorize&params=";
	public static final String PARAM_BINDONACCOUNT = "service=BindOnAccount&params=";
	public static final String PARAM_BINDTOKEN = "service=BindToken&params=";
	public static final String PARAM_CHECKMEETINGPWD = "service=CheckMeetingPwd&params=";
	public static final String PARAM_CHECK_APP_VERSION = "service=CheckVersion&params=";
	public static final String PARAM_CHECK_HAS_MEETING_PWD = "service=CheckHasMeetingPwd&params=";
	public static final String PARAM_CLIENTREPORT = "service=ClientReportInfo&params=";
	public static final String PARAM_CONTACTINFO = "contactInfo";
	public static final String PARAM_COUNT = "count";
	public static final String PARAM_CREATEMEETING = "service=CreateMeeting&params=";
	public static final String PARAM_CREATETIME = "createTime";
	public static final String PARAM_CREATORNAME = "creatorName";
	public static final String PARAM_DATA = "data";
	public static final String PARAM_DATETIME = "datetime";
	public static final String PARAM_DEVICETYPE = "deviceType";
	public static final String PARAM_DEVMODEL = "devModel";
	public static final String PARAM_DYNAMICURL = "dynamicUrl";
	public static final String PARAM_EDITMEETING = "service=EditMeeting&params=";
	/**
	 * "effectiveTime", distinct from EFFECTIVE_TIME's "effectiveHour".
	 */
	public static final String PARAM_EFFECTIVETIME = "effectiveTime";
	public static final String PARAM_ENTMEMBERLOGIN = "service=entMemberLogin&params=";
	public static final String PARAM_EXPECTSTARTTIME = "expectStarttime";
	public static final String PARAM_EXTENDTOKEN = "service=ExtendToken&params=";
	public static final String PARAM_GETACCOUNTINFO = "service=GetAccountInfo&params=";
	public static final String PARAM_GETFORWARDURL = "service=GetForwardURL&params=";
	public static final String PARAM_GETMEETINGINFO = "service=GetMeetingInfo&params=";
	public static final String PARAM_GETMEETINGINVITATIONSMS = "service=GetMeetingInvitationSMS&params=";
	public static final String PARAM_GETMEETINGS = "service=GetMeetings&params=";
	public static final String PARAM_GETMEETINGZBINVITATIONCONTENT = "service=GetMeetingZBInvitationSMS&params=";
	public static final String PARAM_GETNOWMEETINGS = "service=GetNowMeetings&params=";
	public static final String PARAM_GETTIMENOW = "service=GetTimeNow&params=";
	public static final String PARAM_GET_MEETING_PWD = "service=GetMeetingPwd&params=";
	public static final String PARAM_GET_TERMINAL_INFO_ = "service=GetTerminalInf&params=";
	public static final String PARAM_IMEI = "imei";
	public static final String PARAM_INVITERNAME = "inviterName";
	public static final String PARAM_INVITERPHONEID = "inviterPhoneId";
	public static final String PARAM_INVOTEDPHONES = "invotedPhones";
	public static final String PARAM_INVOTEDUSERS = "invotedUsers";
	public static final String PARAM_LOGIN = "service=Login&params=";
	public static final String PARAM_LOGIN4MOBILE = "service=Login4Mobile&params=";
	public static final String PARAM_MEETINGID = "meetingId";
	public static final String PARAM_MEETINGMANAGE_STOREFEEDBACKTEXT = "service=StoreFeedbackText&params=";
	public static final String PARAM_MEETINGPWD = "meetingPwd";
	public static final String PARAM_MEETINGTIME = "beginDateTime";
	public static final String PARAM_MEETINGTYPE = "meetingType";
	public static final String PARAM_MESSAGE = "message";
	public static final String PARAM_MODIFYACCOUNTINFO = "service=ModifyAccountInfo&params=";
	public static final String PARAM_MODIFYATTENDMEETINGNAME = "service=setAccountAttr&params=";
	public static final String PARAM_MODIFYMEETINGINVITERS = "service=ModifyMeetingInviters&params=";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_NUBENUMBER = "nubeNumber";
	public static final String PARAM_NUM = "num";
	public static final String PARAM_PARAMS = "params";
	public static final String PARAM_PHONEID = "phoneId";
	public static final String PARAM_PHONENUMBER = "phoneNumber";
	public static final String PARAM_PRODUCTYPE = "productType";
	public static final String PARAM_PROJECT = "project";
	public static final String PARAM_REQUESTPARAM = "requestParam";
	public static final String PARAM_RESET_MEETING_PWD = "service=ResetMeetingPwd&params=";
	public static final String PARAM_SEARCHACCOUNT = "service=searchAccount&params=";
	public static final String PARAM_SEARCHACCOUNTBYMOBILE = "service=searchAccountByMobile&params=";
	public static final String PARAM_SENDSMS = "service=SendSMS&params=";
	public static final String PARAM_SERIALNUMBER = "serialNumber";
	public static final String PARAM_SERVICE = "service";
	/**
	 * Unlike the other service entries it stops after the service name, with no "&params=" suffix,
	 * so a caller appending a payload must supply its own separator.
	 */
	public static final String PARAM_SUGGESTION = "service=Suggestion";
	/**
	 * The key text is "smsType" despite the constant name.
	 */
	public static final String PARAM_SYSTYPE = "smsType";
	public static final String PARAM_TERMINAL = "terminal";
	public static final String PARAM_TERMINALTYPE = "terminalType";
	public static final String PARAM_TOKEN = "token";
	public static final String PARAM_TOPIC = "topic";
	public static final String PARAM_USERCNTER_ACTIVATEACCOUNT = "service=activateAccount&params=";
	public static final String PARAM_USERCNTER_CHANGEPASSWORD = "service=changePassword&params=";
	public static final String PARAM_USERCNTER_DOWNLOADCONTACTDATA = "service=downloadContactsData&params=";
	public static final String PARAM_USERCNTER_GETNUBENUMBERLIST = "service=getNubeNumberList&params=";
	public static final String PARAM_USERCNTER_REGISTERACCOUNT = "service=registerAccount&params=";
	public static final String PARAM_USERCNTER_RESENDACTVIATECODE = "service=reSendActivateCode&params=";
	public static final String PARAM_USERCNTER_RESETPASSWORD = "service=resetPassword&params=";
	public static final String PARAM_USERCNTER_SENDCODEFORRESETPWD = "service=sendCodeForResetPwd&params=";
	public static final String PARAM_USERCNTER_UPLOADCONTACTDATA = "service=uploadContactsData&params=";
	public static final String PARAM_USERCONTACT = "userContact";
	public static final String PARAM_UTCTIME = "utctime";
	public static final String PARAM_VERFYMEETINGNO = "service=VerifyMeetingNo&params=";
	/**
	 * Ends with "&accessToken=" rather than "&params=", so the token value is appended here
	 * instead of a params payload.
	 */
	public static final String PARAM_VERIFYTOKEN = "service=verifyToken&accessToken=";
	public static final String PARAM_VERSION = "version";

	public static String getMasterBmsWebDomain() {
		return masterBmsWebDomain;
	}

	/**
	 * Returns the raw field like getMasterBmsWebDomain; normalization happens only in
	 * getSlaveMeetingManagementHttpUrlPrefix.
	 */
	public static String getSlaveBmsWebDomain() {
		return slaveBmsWebDomain;
	}

	/**
	 * 设置主服务器app升级访问的域名
	 * 
	 * @param masterAppUpdateServerWebDomain
	 *            主服务器app升级访问的域名
	 */
	public static void setMasterAppUpdateServerWebDomain(
			String masterAppUpdateServerWebDomain) {
		// Stores the value unnormalized; the next call to getAppUpdateUrlPrefix or getAppUpdateUrl
		// adds the scheme and slash.
		ConstConfig.masterAppUpdateServerWebDomain = masterAppUpdateServerWebDomain;
	}

	// ///////////////////////////////////////////////////////////////
	// MeetingManage
	// ///////////////////////////////////////////////////////////////
	public static void setMasterBmsWebDomain(String masterBmsWebDomain) {
		// Replaces any earlier normalized value with the raw one, and the next meeting URL getter
		// normalizes it again.
		ConstConfig.masterBmsWebDomain = masterBmsWebDomain;
	}

	/**
	 * 设置备服务器app升级访问的域名
	 * 
	 * @param slaveAppUpdateServerWebDomain
	 *            备服务器app升级访问的域名
	 */
	public static void setSlaveAppUpdateServerWebDomain(
			String slaveAppUpdateServerWebDomain) {
		// Stored raw; getSlaveAppUpdateUrlPrefix or getSlaveAppUpdateUrl normalizes it on first
		// use.
		ConstConfig.slaveAppUpdateServerWebDomain = slaveAppUpdateServerWebDomain;
	}

	public static void setSlaveBmsWebDomain(String slaveBmsWebDomain) {
		// Stored raw; normalized later by getSlaveMeetingManagementHttpUrlPrefix, which all slave
		// meeting URL getters go through.
		ConstConfig.slaveBmsWebDomain = slaveBmsWebDomain;
	}

	/**
	 * 设置nps服务器域名
	 * 
	 * master
	 */
	public static void setNpsWebDomain(String npsWebDomain) {
		// Stored raw; getNpsUrl adds the scheme and trailing slash when it next runs.
		ConstConfig.npsWebDomain = npsWebDomain;
	}
	
	/**
	 * 设置备nps服务器域名
	 * 
	 * slave
	 */
	public static void setSlaveNpsWebDomain(String slaveNpsWebDomain) {
		// Stored raw; getSlaveNpsUrl adds the scheme and trailing slash when it next runs.
		ConstConfig.slaveNpsWebDomain = slaveNpsWebDomain;
	}
	
	
	// ///////////////////////////////////////////////////////////////////////////
	// UserCenter->EnterpriseUserCenter
	// ///////////////////////////////////////////////////////////////////////////
	public static String getSearchAccount() {
		// Yields the enterprise user center endpoint ending in "EnterpriseUserCenter/eucService",
		// the same URL as several other enterprise getters.
		return getSearchAccountUrl();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// UserCenter->BaikuContactsV2
	// ///////////////////////////////////////////////////////////////////////////
	public static String getUploadContactsData() {
		// Upload and download return the same contactService URL; the service body
		// (uploadContactsData vs downloadContactsData) tells them apart.
		return getUploadContactsDataUrl();
	}

	private static String getUploadContactsDataUrl() {
		// String.valueOf turns a null prefix into the text "null", so with
		// personalContactWebDomain unset the result is "nullBaikuContactsV2/contactService" rather
		// than an exception.
		StringBuilder builder = new StringBuilder(String.valueOf(getContactsDataHttpUrlPrefix()));
		builder.append("BaikuContactsV2/contactService");
		String url = builder.toString();
		return url;
	}

	public static String getDownloadContactsData() {
		return getDownloadContactsDataUrl();
	}

	private static String getDownloadContactsDataUrl() {
		StringBuilder builder = new StringBuilder(String.valueOf(getContactsDataHttpUrlPrefix()));
		builder.append("BaikuContactsV2/contactService");
		String url = builder.toString();
		return url;
	}

	// ///////////////////////////////////////////////////////////////////////
	// EnterPriseUserCenter->PersonalCenter
	// ///////////////////////////////////////////////////////////////////////
	public static String getResetPassword() {
		// Reset-password, send-code, change-password, activate, register, nube-number-list and the
		// personal set-attribute getter all resolve to the same passportService URL.
		return getResetPasswordUrl();
	}

	private static String getResetPasswordUrl() {
		// Goes through getUserUserCenterHttpUrlPrefix, which normalizes
		// personalUserCenterWebDomain in place before the path is appended.
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		String url = builder.toString();
		return url;
	}

	public static String getSendCodeForResetPwd() {
		return getSendCodeForResetPwdUrl();
	}

	private static String getSendCodeForResetPwdUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		String url = builder.toString();
		return url;
	}

	public static String getChangePassword() {
		return getChangePasswordUrl();
	}

	private static String getChangePasswordUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		String url = builder.toString();
		return url;
	}

	/**
	 * 使用某手机上的地址薄搜索该手机号码是否注册过
	 */
	public static String getSearchAccountByMobile() {
		// Built on the enterprise user center domain, not the personal one.
		return getSearchAccountByMobileUrl();
	}

	private static String getSearchAccountByMobileUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getEnterpriseUserCenterHttpUrlPrefix()));
		builder.append("EnterpriseUserCenter/eucService");
		String url = builder.toString();
		return url;
	}

	/**
	 * 设置参会人名称
	 */
	public static String getSetAccountAttr() {
		// Enterprise variant; getUserCenterSetAccountAttr below builds the same request target on
		// the personal user center instead.
		return getSetAccountAttrUrl();
	}

	/**
	 * 设置参会人名称（个人用户专用）
	 */
	public static String getUserCenterSetAccountAttr() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		String url = builder.toString();
		return url;
	}

	private static String getSetAccountAttrUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getEnterpriseUserCenterHttpUrlPrefix()));
		builder.append("EnterpriseUserCenter/eucService");
		String url = builder.toString();
		return url;
	}

	/**
	 * 重新获取激活码
	 */
	public static String getReSendActivateCode() {
		return getReSendActivateCodeUrl();
	}

	private static String getReSendActivateCodeUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		String url = builder.toString();
		return url;
	}

	// ///////////获取昵称
	/**
	 * 根据手机号码获取昵称,分配下来的nube号
	 */
	public static String getAcquireAccountInfo() {
		// Resolves to the enterprise eucService URL.
		return getAcquireAccountInfoUrl();
	}

	/**
	 * 用户通过手机号码和密码登录
	 */
	public static String getLogin4Mobile() {
		// Resolves to the enterprise eucService URL, not the personal passportService one.
		return getLogin4MobileUrl();
	}

	/**
	 * 激活账户
	 */
	public static String getActivateAccount() {
		return getActivateAccountUrl();
	}

	/**
	 * 注册账户
	 */
	public static String getRegisterAccount() {
		return getRegisterAccountUrl();
	}
	
	/**
	 * 请求注册号码组列表
	 */
	public static String getGetNubeNumberList() {
		return getGetNubeNumberListUrl();
	}
	
	
	
	/**
	 * 校验会议号
	 */
	public static String getVerifyMeetingNoUrl() {
		// Every master meeting getter from here down returns getMeetingManageUrl, so they differ
		// only in which service body the caller pairs them with.
		return getMeetingManageUrl();
	}

	/**
	 * 获取会议信息
	 */
	public static String getMeetingInfomationUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 设置参会人名称
	 */
	public static String getAttendMeetingName() {
		// Despite being listed among the meeting getters, this one is built on the enterprise user
		// center domain.
		return getAttendMeetingNameUrl();
	}

	/**
	 * 授权
	 */
	public static String getAuthUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * bindToken
	 */ 
	public final static String getBindTokenUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 获取终端信息
	 */
	public final static String getGetTerminalInfoUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 修改用户信息
	 */
	public static String getmodifyAccountInfoUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 修改会议邀请人
	 */
	public static String getmodifyMeetingInvitersUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 查看当前用户的会议
	 */
	public static String getQueryMeetingListNowUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 刷新令牌 refillToken
	 */
	public static String getRefillTokenUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 绑定账号
	 */
	public final static String getBindOnAccountUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 获取账号信息
	 */
	public final static String getGetAccountInfoUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 创建会议
	 */
	public final static String getCreateMeetingUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 获取 play Refresher 地址
	 */
	public static String getPlayUrl() {
		// Built on PlayDomain and playSuffix, not on the bms domain.
		return getMeetingPlayUrl();
	}

	/**
	 * 编辑会议
	 */
	public final static String getEditMeetingUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 查询当前时间未开始的会议列表
	 */
	public final static String getGetMeetingsUrl() {
		return getMeetingManageUrl();
	}
	
	/**
	 * 查询当前时间未开始的会议列表
	 * 
	 * slave(备服务器)
	 */
	public final static String getSlaveGetMeetingsUrl() {
		// Same path as getGetMeetingsUrl but on slaveBmsWebDomain.
		return getSlaveMeetingManageUrl();
	}

	/**
	 * 获取现在时间
	 */
	public final static String getGetTimeNowUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 意见反馈
	 */
	public final static String getSuggestionUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * 客户端上报接口
	 */
	public final static String getClientReportInfo() {
		return getMeetingManageUrl();
	}
	
	
	/**
	 * 验证token的url
	 */
	public static String getVerifyTokenUrl() {
		// Uses getAuthorizeUrlPrefix rather than getVerifyTokenUrlPrefix; both normalize the same
		// field with the same steps, so the result is the same. A null domain appends as "null",
		// giving "nullBaikuUserCenterV2/passportService".
		StringBuilder sb = new StringBuilder();
		sb.append(getAuthorizeUrlPrefix()).append(
				"BaikuUserCenterV2/passportService");
		return sb.toString();
	}

	/**
	 * 验证token的url前缀
	 */
	public static String getVerifyTokenUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			personalUserCenterWebDomain = HTTP_SCHEMA + personalUserCenterWebDomain;
		}
		
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.endsWith("/")) {
			personalUserCenterWebDomain = personalUserCenterWebDomain + "/";
		}

		// Returns null when the domain was never set, since both steps skip null.
		return personalUserCenterWebDomain;
	}

	/**
	 * 登录授权
	 */
	public static String getAuthorizeUrl() {
		StringBuilder sb2 = new StringBuilder();
		sb2.append(getAuthorizeUrlPrefix()).append("BaikuUserCenterV2/auth");
		return sb2.toString();
	}

	/**
	 * 登录/注册的url前缀
	 */
	public static String getAuthorizeUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			// Same normalization as getVerifyTokenUrlPrefix and getUserUserCenterHttpUrlPrefix on
			// the same shared field.
			personalUserCenterWebDomain = HTTP_SCHEMA + personalUserCenterWebDomain;
		}
		
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.endsWith("/")) {
			personalUserCenterWebDomain = personalUserCenterWebDomain + "/";
		}

		return personalUserCenterWebDomain;
	}

	/**
	 * @return nps的url
	 */
	public final static String getNpsUrl() {

		// 判断域名是否包含http://或https://
		if (npsWebDomain != null && !npsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !npsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			npsWebDomain = HTTP_SCHEMA + npsWebDomain;
		}
		
		if (npsWebDomain != null && !npsWebDomain.endsWith("/")) {
			npsWebDomain = npsWebDomain + "/";
		} 
		// Null when npsWebDomain is unset; no service path is appended, so callers receive only
		// the base.
		return npsWebDomain;
	}
	
	/**
	 * @return nps的url(备NPS)
	 */
	public final static String getSlaveNpsUrl() {

		// 判断域名是否包含http://或https://
		if (slaveNpsWebDomain != null && !slaveNpsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !slaveNpsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			// Same steps as getNpsUrl, applied to the slave field only.
			slaveNpsWebDomain = HTTP_SCHEMA + slaveNpsWebDomain;
		}
		
		if (slaveNpsWebDomain != null && !slaveNpsWebDomain.endsWith("/")) {
			slaveNpsWebDomain = slaveNpsWebDomain + "/";
		} 
		return slaveNpsWebDomain;
	}

	/**
	 * 检测ROM升级的url
	 * 
	 * @return ROM升级检测的url
	 */
	public final static String getROMVersionCheckUrl() {
		if (romUpdateServerWebDomain != null
				&& !romUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !romUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			romUpdateServerWebDomain = HTTP_SCHEMA + romUpdateServerWebDomain;
		}
		// Returns null if the ROM domain was never set.
		return romUpdateServerWebDomain;
	}

	/**
	 * 获取升级的服务url的前缀
	 */
	public final static String getAppUpdateUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			// Same normalization as getAppUpdateUrl, so calling either first leaves the field in
			// the same final state.
			masterAppUpdateServerWebDomain = HTTP_SCHEMA + masterAppUpdateServerWebDomain;
		}
		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.endsWith("/")) {
			masterAppUpdateServerWebDomain = masterAppUpdateServerWebDomain + "/";
		} 
		// Base only, with trailing slash; getAppUpdateUrl adds upgradeServiceSuffix on top of the
		// same value.
		return masterAppUpdateServerWebDomain;
	}
	/**
	 * 获取app升级备服务器的服务url的前缀
	 */
	public final static String getSlaveAppUpdateUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			// Slave counterpart of getAppUpdateUrlPrefix, acting on slaveAppUpdateServerWebDomain.
			slaveAppUpdateServerWebDomain = HTTP_SCHEMA + slaveAppUpdateServerWebDomain;
		}
		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.endsWith("/")) {
			slaveAppUpdateServerWebDomain = slaveAppUpdateServerWebDomain + "/";
		} 
		return slaveAppUpdateServerWebDomain;
	}

	/**
	 * 获取app升级的url （主服务器）
	 */
	public final static String getAppUpdateUrl() {
		// 判断域名是否包含http://或https://
		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			masterAppUpdateServerWebDomain = HTTP_SCHEMA + masterAppUpdateServerWebDomain;
		}
		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.endsWith("/")) {
			masterAppUpdateServerWebDomain = masterAppUpdateServerWebDomain + "/";
		} 
		return masterAppUpdateServerWebDomain + upgradeServiceSuffix;
	}
	
	
	/**
	 * 获取app升级的url （备服务器）
	 */
	public final static String getSlaveAppUpdateUrl() {
		// 判断域名是否包含http://或https://
		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			slaveAppUpdateServerWebDomain = HTTP_SCHEMA + slaveAppUpdateServerWebDomain;
		}
		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.endsWith("/")) {
			slaveAppUpdateServerWebDomain = slaveAppUpdateServerWebDomain + "/";
		}
		return slaveAppUpdateServerWebDomain + upgradeServiceSuffix;
	}
	
	
	/**
	 * 获取会议管理的url
	 */
	private final static String getMeetingManageUrl() {
		StringBuilder sb = new StringBuilder(
				String.valueOf(getMeetingManagementHttpUrlPrefix()));
		sb.append(bmsWebDomainSuffix);
		return sb.toString();
	}
	
	
	/**
	 * 获取会议管理的url(备服务器)
	 */
	private final static String getSlaveMeetingManageUrl(){
		StringBuilder sb = new StringBuilder(
				String.valueOf(getSlaveMeetingManagementHttpUrlPrefix()));
		sb.append(bmsWebDomainSuffix);
		return sb.toString();
		
	}

	/**
	 * 获取play Refresher 地址
	 */
	private final static String getMeetingPlayUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(getMeetingPlayPrefix()));
		sb.append(playSuffix);
		return sb.toString();
	}

	private final static String getEnterpriseUserCenterHttpUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (enterPriseUserCenterWebDomain != null
				&& !enterPriseUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !enterPriseUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			// Normalizes the enterprise domain in place; every eucService URL getter relies on
			// this.
			enterPriseUserCenterWebDomain = HTTP_SCHEMA + enterPriseUserCenterWebDomain;
		}
		if (enterPriseUserCenterWebDomain != null
				&& !enterPriseUserCenterWebDomain.endsWith("/")) {
			// Ensures the "/" that separates the domain from "EnterpriseUserCenter/eucService".
			enterPriseUserCenterWebDomain = enterPriseUserCenterWebDomain + "/";
		} 
		return enterPriseUserCenterWebDomain;
	}

	private final static String getContactsDataHttpUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (personalContactWebDomain != null
				&& !personalContactWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !personalContactWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			// Normalizes the contacts domain used by both contactService URL getters.
			personalContactWebDomain = HTTP_SCHEMA + personalContactWebDomain;
		}
		
		if (personalContactWebDomain != null
				&& !personalContactWebDomain.endsWith("/")) {
			personalContactWebDomain = personalContactWebDomain + "/";
		} 
		return personalContactWebDomain;
	}

	private static String getUserUserCenterHttpUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			// Normalizes the shared personal user center field used by all passportService URL
			// getters.
			personalUserCenterWebDomain = HTTP_SCHEMA + personalUserCenterWebDomain;
		}
		
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.endsWith("/")) {
			personalUserCenterWebDomain = personalUserCenterWebDomain + "/";
		} 
		return personalUserCenterWebDomain;
	}

	private static String getSearchAccountUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getEnterpriseUserCenterHttpUrlPrefix()));
		// Same result as getSearchAccountByMobileUrl and the other eucService builders.
		builder.append("EnterpriseUserCenter/eucService");
		String url = builder.toString();
		return url;
	}

	private static String getAttendMeetingNameUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getEnterpriseUserCenterHttpUrlPrefix()));
		builder.append("EnterpriseUserCenter/eucService");
		String url = builder.toString();
		return url;
	}

	/**
	 * 根据手机号码获取昵称
	 */
	private static String getAcquireAccountInfoUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getEnterpriseUserCenterHttpUrlPrefix()));
		builder.append("EnterpriseUserCenter/eucService");
		String url = builder.toString();
		return url;
	}

	/**
	 * 激活账户
	 */
	private static String getActivateAccountUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		String url = builder.toString();
		return url;
	}

	/**
	 * 用户通过手机号码和密码登录
	 */
	private static String getLogin4MobileUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getEnterpriseUserCenterHttpUrlPrefix()));
		builder.append("EnterpriseUserCenter/eucService");
		String url = builder.toString();
		return url;
	}

	/**
	 * 注册账户
	 */
	private static String getRegisterAccountUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		String url = builder.toString();
		return url;
	}
	
	/**
	 * 请求注册号码组列表
	 */
	private static String getGetNubeNumberListUrl() {
		StringBuilder builder = new StringBuilder(
				String.valueOf(getUserUserCenterHttpUrlPrefix()));
		builder.append("BaikuUserCenterV2/passportService");
		return builder.toString();
	}
	
	
	
	/**
	 * 获取会议服务前缀
	 */
	public static String getMeetingManagementHttpUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (masterBmsWebDomain != null
				&& !masterBmsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !masterBmsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			// Public, so callers can read the normalized master base directly; the same in-place
			// rewrite feeds getMeetingManageUrl.
			masterBmsWebDomain = HTTP_SCHEMA + masterBmsWebDomain;
		}
		if (masterBmsWebDomain != null && !masterBmsWebDomain.endsWith("/")) {
			masterBmsWebDomain = masterBmsWebDomain + "/";
		} 
		return masterBmsWebDomain;
	}

	public static String getMeetingPlayPrefix() {
		// 判断域名是否包含http://或https://
		if (PlayDomain != null && !PlayDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !PlayDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			// Normalizes PlayDomain in place; getMeetingPlayUrl depends on it.
			PlayDomain = HTTP_SCHEMA + PlayDomain;
		}
		if (PlayDomain != null && !PlayDomain.endsWith("/")) {
			PlayDomain = PlayDomain + "/";
		} 
		return PlayDomain;
	}

	/**
	 * 获取slave（备）server前缀
	 */
	public static String getSlaveMeetingManagementHttpUrlPrefix() {
		// 判断域名是否包含http://或https://
		if (slaveBmsWebDomain != null
				&& !slaveBmsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !slaveBmsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			// Normalizes the slave bms field in place; every slave meeting getter goes through
			// this method.
			slaveBmsWebDomain = HTTP_SCHEMA + slaveBmsWebDomain;
		}
		if (slaveBmsWebDomain != null && !slaveBmsWebDomain.endsWith("/")) {
			slaveBmsWebDomain = slaveBmsWebDomain + "/";
		} 
		return slaveBmsWebDomain;
	}
	
	/**
	 * 检查会议是否设置了密码
	 */
	public static final String getCheckHasMeetingPwdUrl() {
		// Master meeting endpoint; the matching slave variant below differs only in the domain
		// used.
		return getMeetingManageUrl();
	}

	/**
	 * 检查会议是否设置了密码(备)
	 */
	public static final String getSlaveCheckHasMeetingPwdUrl() {
		// Slave meeting endpoint, built on slaveBmsWebDomain.
		return getSlaveMeetingManageUrl();
	}	
	
	/**
	 * 重置会议密码
	 */
	public static final String getResetMeetingPwdUrl() {
		// Master meeting endpoint, paired with PARAM_RESET_MEETING_PWD by callers.
		return getMeetingManageUrl();
	}

	/**
	 * 重置会议密码(备)
	 */
	public static final String getSlaveResetMeetingPwdUrl() {
		// Slave meeting endpoint.
		return getSlaveMeetingManageUrl();
	}

	/**
	 * 获取会议密码
	 */
	public static final String getGetMeetingPwdUrl() {
		// Master meeting endpoint, paired with PARAM_GET_MEETING_PWD by callers.
		return getMeetingManageUrl();
	}

	/**
	 * 获取会议密码(备)
	 */
	public static final String getSlaveGetMeetingPwdUrl() {
		// Slave meeting endpoint; with slaveBmsWebDomain unset it returns
		// "nullMeetingManage/callService".
		return getSlaveMeetingManageUrl();
	}

}
