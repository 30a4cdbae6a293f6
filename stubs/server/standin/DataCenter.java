/*
 * Answers the meeting SDK's HTTP services from the shared State. serve() reads the service name
 * and its JSON params, runs the handler while holding the State lock, and turns a thrown Reply
 * into its code, text and body, and any RuntimeException into BAD_PARAMS. Meeting management and
 * the app update check wrap that as result {rc, rd} plus response; the other services add status
 * and message to the body itself. newSession maps a token to an account's nube number and
 * session() resolves it; codes are filed by nube number, texts by mobile. The play, page, QR,
 * upload and image handlers answer directly.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.State.Account;
import standin.State.Meeting;
import standin.State.User;

/**
 * Stands for the meeting SDK's HTTP servers (cn.obvolor.datacenter): the NPS parameter service,
 * the enterprise and personal user centers, meeting management (master and slave are both this
 * server), contacts, the app and ROM update checks, the play refresher, a meeting's invitation page and its
 * QR code, and the head-image upload.
 * Calls come as service=Name&params=<json> (query or form body); meeting management answers
 * {"result":{"rc","rd"},"response":{...}}, the others {"status","message",...payload}.
 */
public class DataCenter implements StandInServer.Area {
	/** Meeting management codes (after RespModelStatusCode; -906 is the app's "invalid meeting number"). */
	public static final int TOKEN_INVALID = -900, NO_ACCOUNT = -902, NO_MEETING = -906,
			DENIED = -908, BAD_PARAMS = -913;
	/** User center codes (-410 and -406 are the ones the app names). */
	public static final int WRONG_PASSWORD = -401, WRONG_CODE = -406, UNREGISTERED = -410,
			REGISTERED = -420;

	private StandInServer server;
	private State state;
	private final Random random = new Random();

	/** Answers with a code other than 0 (an error, or the update check's positive outcome). */
	private static class Reply extends Exception {
		final int code;
		final JsonObject body;

		Reply(int code, String text) {
			this(code, text, null);
		}

		Reply(int code, String text, JsonObject body) {
			super(text);
			this.code = code;
			this.body = body;
		}
	}

	private interface Service {
		JsonObject call(String service, JsonObject p, Map<String, String> form) throws Reply;
	}

	@Override
	public void start(StandInServer s) {
		server = s;
		state = s.state();
		serve("/parameter/getServiceParameters", false, this::nps);
		serve("/EnterpriseUserCenter/eucService", false, this::enterprise);
		serve("/BaikuUserCenterV2/", false, this::personal);
		serve("/BaikuContactsV2/contactService", false, this::contacts);
		serve("/MeetingManage/callService", true, this::meetings);
		serve("/UpgradeService/callService", true, this::appVersion);
		serve("/RomUpdate", false, this::romVersion);
		s.http().createContext("/pageshare/PlayRefresher", this::play);
		s.http().createContext("/pageshare/PageShare", this::invitationPage);
		s.http().createContext("/pageshare/QRCode", this::qrCode);
		s.http().createContext("/HeadUpload", this::upload);
		s.http().createContext("/headimg/", this::image);
	}

	private void serve(String path, boolean ms, Service service) {
		server.http().createContext(path, ex -> {
			Map<String, String> form = StandInServer.params(ex);
			int code = 0;
			String text = "ok";
			JsonObject body;
			try {
				String params = form.get("params");
				JsonObject p = params == null ? new JsonObject() : JsonParser.parseString(params).getAsJsonObject();
				synchronized (state) {
					body = service.call(form.getOrDefault("service", ""), p, form);
				}
			} catch (Reply r) {
				code = r.code;
				text = r.getMessage();
				body = r.body;
			} catch (RuntimeException e) {
				code = BAD_PARAMS;
				text = "bad request: " + e;
				body = null;
			}
			JsonObject out = new JsonObject();
			if (ms) {
				out.add("result", obj("rc", code, "rd", text));
				if (body != null) {
					out.add("response", body);
				}
			} else {
				if (body != null) {
					out = body;
				}
				out.addProperty("status", code);
				out.addProperty("message", text);
			}
			StandInServer.json(ex, out);
		});
	}

	// ---- NPS: every address is this server ----

	private JsonObject nps(String service, JsonObject p, Map<String, String> form) throws Reply {
		if (str(p, "devModel").isEmpty() || str(p, "serialNumber").isEmpty()) {
			throw new Reply(BAD_PARAMS, "devModel and serialNumber are needed");
		}
		String a = server.address();
		JsonObject all = obj(
				"X1MeetingCommon", obj("MS_URL", a, "SLAVE_MS_URL", a, "RC_URL", a, "EUC_URL", a,
						"PUC_URL", a, "Persion_Contact_URL", a, "Head_Upload_URL", "http://" + a + "/HeadUpload"),
				"X1MeetingAppUpdate", obj("ServerUrl", a, "SLAVE_ServerUrl", a, "ProjectName", "SyOnline",
						"ProjectNameTV", "SyOnlineTV", "CheckInterval", "86400"),
				"X1MeetingMediaPlay", obj("Jfec_in", 1, "Jfec_out", 1),
				"X1MeetingHelp", obj("Mobile_Help_Url", "http://" + a + "/help", "Mobile_TV_Help_Url",
						"http://" + a + "/help/tv", "Mobile_Download_Link", "http://" + a + "/download",
						"JMeeting_Website", "http://" + a + "/"),
				"JustMeetingLogUpload", obj("ServerIP", "127.0.0.1", "ServerPort", server.port()),
				"X1MeetingHostAgent", obj("LocalCmdIp", "127.0.0.1", "LocalCmdPort", HostAgent.port(server)));
		JsonObject list = new JsonObject();
		for (String name : str(p, "requestParam").split("\\|")) {
			if (all.has(name)) {
				list.add(name, all.get(name));
			}
		}
		return obj("paramList", list);
	}

	// ---- enterprise user center ----

	private JsonObject enterprise(String service, JsonObject p, Map<String, String> form) throws Reply {
		switch (service) {
		case "Login4Mobile": {
			Account a = registered(str(p, "account"));
			checkPassword(a, str(p, "password"));
			return obj("userInfo", userInfo(a, newSession(a)));
		}
		case "entMemberLogin": {
			String token = str(p, "token");
			Account a = token.isEmpty() ? byImei(str(p, "imei")) : session(token);
			return obj("userInfo", userInfo(a, token.isEmpty() ? newSession(a) : token));
		}
		case "searchAccount": {
			JsonArray users = new JsonArray();
			for (JsonElement id : p.getAsJsonArray("accounts")) {
				Account a = state.account(id.getAsString());
				if (a != null && a.active) {
					JsonObject u = userInfo(a, null);
					u.addProperty("name", a.nickname);
					u.addProperty("nickName", a.nickname);
					u.addProperty("serviceType", String.valueOf(a.serviceType));
					u.addProperty("appType", a.appType);
					u.addProperty("uid", a.nubeNumber);
					u.addProperty("imei", a.imei);
					users.add(u);
				}
			}
			return obj("users", users);
		}
		case "setAccountAttr": {
			Account a = session(str(p, "accessToken"));
			if (p.has("nickName")) {
				a.nickname = str(p, "nickName").replace("%25", "%"); // the client escapes % first
				User owner = state.owner(a);
				if (owner != null) { // one person: the REST user's name too
					owner.name = a.nickname;
				}
			}
			if (p.has("headUrl")) {
				a.headUrl = str(p, "headUrl");
			}
			return null;
		}
		default:
			throw new Reply(BAD_PARAMS, "unknown service " + service);
		}
	}

	private JsonObject userInfo(Account a, String token) {
		JsonObject u = obj("accessToken", token, "nickname", a.nickname, "nubeNumber", a.nubeNumber,
				"mobile", a.mobile, "headUrl", a.headUrl, "deviceType", a.deviceType,
				"useStartTime", a.useStartTime, "useEndTime", a.useEndTime, "serviceType", a.serviceType);
		for (String f : new String[] {"Meeting", "Queue", "CharMessage", "ShortVideo", "Picture", "Card"}) {
			u.addProperty("isEnable" + f, 1);
		}
		return u;
	}

	// ---- personal user center (passportService and auth) ----

	private JsonObject personal(String service, JsonObject p, Map<String, String> form) throws Reply {
		String account = str(p, "account");
		switch (service) {
		case "registerAccount": {
			if (account.isEmpty() || str(p, "password").isEmpty()) {
				throw new Reply(BAD_PARAMS, "account and password are needed");
			}
			if (state.account(account) != null) {
				throw new Reply(REGISTERED, "already registered");
			}
			Account a = new Account();
			a.mobile = account;
			a.nickname = account;
			a.password = str(p, "password").toLowerCase();
			a.nubeNumber = p.has("nubeNumber") ? str(p, "nubeNumber") : state.newNumber();
			a.imei = str(p, "imei");
			a.appType = str(p, "appType");
			a.deviceType = str(p, "deviceType");
			a.active = false;
			state.accounts.add(a);
			sendCode(a, "激活码");
			return null;
		}
		case "reSendActivateCode": {
			Account a = known(account);
			if (a.active) {
				throw new Reply(REGISTERED, "already active");
			}
			sendCode(a, "激活码");
			return null;
		}
		case "activateAccount": {
			Account a = known(account);
			checkCode(a, str(p, "activateCode"));
			a.active = true;
			return obj("user", user(a));
		}
		case "authorize": {
			Account a = account.isEmpty() ? byImei(str(p, "imei")) : registered(account);
			if (!account.isEmpty()) {
				checkPassword(a, str(p, "password"));
			}
			JsonObject u = user(a);
			u.addProperty("imei", a.imei);
			u.addProperty("nickname", a.nickname);
			u.addProperty("headUrl", a.headUrl);
			u.addProperty("accessToken", newSession(a));
			u.addProperty("allowedRecommend", true);
			return obj("user", u);
		}
		case "sendCodeForResetPwd":
			sendCode(registered(account), "验证码");
			return null;
		case "resetPassword": {
			Account a = registered(account);
			checkCode(a, str(p, "verificationCode"));
			User owner = state.owner(a);
			if (owner != null) { // one person: the REST user's password; the account keeps the one its login hands out
				owner.password = str(p, "newPassword").toLowerCase();
			} else {
				a.password = str(p, "newPassword").toLowerCase();
			}
			return obj("user", user(a));
		}
		case "changePassword": {
			Account a = session(form.getOrDefault("accessToken", str(p, "accessToken")));
			a.password = str(p, "newPassword").toLowerCase();
			return obj("user", user(a));
		}
		case "getNubeNumberList": {
			int num = Math.max(1, Math.min(10, p.has("num") ? p.get("num").getAsInt() : 1));
			JsonArray numbers = new JsonArray();
			for (int i = 0; i < num; i++) {
				numbers.add(state.newNumber());
			}
			return obj("nubeNumberInfo", obj("transId", UUID.randomUUID().toString(), "nubeNumberlist", numbers));
		}
		case "setAccountAttr": {
			Account a = session(form.get("accessToken"));
			if (p.has("nickName")) {
				a.nickname = str(p, "nickName");
			}
			if (p.has("headUrl")) {
				a.headUrl = str(p, "headUrl");
			}
			return null;
		}
		default:
			throw new Reply(BAD_PARAMS, "unknown service " + service);
		}
	}

	private JsonObject user(Account a) {
		return obj("appType", a.appType, "nubeNumber", a.nubeNumber, "mobile", a.mobile, "uid", a.nubeNumber);
	}

	private void sendCode(Account a, String what) {
		String code = String.format("%06d", random.nextInt(1000000));
		state.codes.put(a.nubeNumber, code);
		state.sms.computeIfAbsent(a.mobile, k -> new ArrayList<>()).add(what + ": " + code);
	}

	private void checkCode(Account a, String code) throws Reply {
		if (code.isEmpty() || !code.equals(state.codes.get(a.nubeNumber))) {
			throw new Reply(WRONG_CODE, "wrong code");
		}
		state.codes.remove(a.nubeNumber);
	}

	// ---- contacts ----

	private JsonObject contacts(String service, JsonObject p, Map<String, String> form) throws Reply {
		Account me = session(form.get("accessToken"));
		if (service.equals("uploadContactsData")) {
			Account c = known(str(p, "userContact"));
			if (!me.contacts.contains(c.nubeNumber)) {
				me.contacts.add(c.nubeNumber);
			}
			return null;
		}
		if (!service.equals("downloadContactsData")) {
			throw new Reply(BAD_PARAMS, "unknown service " + service);
		}
		long since = p.get("timestamp").getAsLong();
		int start = Math.max(1, p.get("startLineNo").getAsInt()), max = p.get("maxNum").getAsInt();
		JsonArray list = new JsonArray();
		for (int line = start; line <= me.contacts.size() && list.size() < max; line++) {
			Account c = state.account(me.contacts.get(line - 1));
			if (c == null || state.loaded <= since) {
				continue;
			}
			JsonArray ext = new JsonArray();
			ext.add(obj("UserFrom", arr(0)));
			ext.add(obj("ServiceType", arr(c.serviceType)));
			ext.add(obj("AppType", arr(c.appType)));
			JsonArray phones = new JsonArray();
			phones.add(obj("移动电话", arr(obj("contactUserId", c.nubeNumber, "number", c.mobile, "trueNumber", c.mobile))));
			JsonArray urls = new JsonArray();
			urls.add(obj("headUrl", arr(c.headUrl)));
			list.add(obj("contactId", me.nubeNumber + "-" + c.nubeNumber, "clientLineNumber", String.valueOf(line),
					"timestamp", state.loaded, "isDeleted", 0, "name", c.nickname, "nickName", c.nickname,
					"extendProperties", ext, "nubeInfos", arr(obj("contactUserId", c.nubeNumber, "nubeNumber", c.nubeNumber)),
					"phones", phones, "urls", urls));
		}
		return obj("contacts", list);
	}

	// ---- meeting management ----

	private JsonObject meetings(String service, JsonObject p, Map<String, String> form) throws Reply {
		switch (service) {
		case "Login": {
			Account a = state.account(str(p, "phoneId"));
			if (a == null) {
				throw new Reply(NO_ACCOUNT, "unknown phoneId");
			}
			return obj("phoneId", a.nubeNumber, "name", a.nickname, "token", newSession(a));
		}
		case "BindOnAccount": {
			Account a = state.accounts.stream().filter(x -> x.imei != null && x.imei.equals(str(p, "imei")))
					.findFirst().orElseThrow(() -> new Reply(NO_ACCOUNT, "no account on this imei"));
			return obj("phoneId", a.nubeNumber, "name", a.nickname);
		}
		case "BindToken": {
			Account a = session(str(p, "token"));
			if (!a.nubeNumber.equals(str(p, "phoneId"))) {
				throw new Reply(DENIED, "token is not this phoneId's");
			}
			state.bound.put(a.nubeNumber, str(p, "name"));
			return null;
		}
		case "ExtendToken":
			session(str(p, "token"));
			return obj("token", str(p, "token"));
		case "CreateMeeting": {
			Account a = session(str(p, "token"));
			Meeting m = new Meeting();
			m.meetingId = Integer.parseInt(state.newNumber());
			m.meetingType = p.get("meetingType").getAsInt();
			m.status = m.meetingType == 2 ? 2 : 1;
			m.creator = a.nubeNumber;
			m.app = str(p, "app");
			m.topic = str(p, "topic");
			m.beginDateTime = str(p, "beginDateTime");
			m.effectiveHour = str(p, "effectiveHour");
			m.meetingPwd = str(p, "meetingPwd");
			m.createTime = System.currentTimeMillis() / 1000;
			for (JsonElement u : p.getAsJsonArray("invotedUsers")) {
				m.invited.add(str(u.getAsJsonObject(), "phoneId"));
			}
			state.meetings.add(m);
			return obj("meetingId", m.meetingId, "adminPhoneId", m.creator);
		}
		case "EditMeeting": {
			Account a = session(str(p, "token"));
			Meeting m = meeting(p);
			if (!m.creator.equals(a.nubeNumber) && !m.invited.contains(a.nubeNumber)) {
				throw new Reply(DENIED, "not invited");
			}
			m.userContacts.put(a.nubeNumber, str(p, "userContact"));
			return null;
		}
		case "ModifyMeetingInviters": {
			Meeting m = hosted(p);
			m.invited.clear();
			for (JsonElement u : p.getAsJsonArray("invotedUsers")) {
				m.invited.add(str(u.getAsJsonObject(), "phoneId"));
			}
			m.invitedPhones.clear();
			for (JsonElement phone : p.getAsJsonArray("invotedPhones")) {
				m.invitedPhones.add(phone.getAsString());
				if (p.has("smsType")) {
					state.sms.computeIfAbsent(phone.getAsString(), k -> new ArrayList<>())
							.add(invitation(m, state.account(m.creator).nickname));
				}
			}
			return null;
		}
		case "VerifyMeetingNo": {
			session(str(p, "token"));
			if (meeting(p).status == 3) {
				throw new Reply(NO_MEETING, "meeting ended");
			}
			return null;
		}
		case "GetNowMeetings": {
			Account a = session(str(p, "token"));
			JsonArray data = new JsonArray();
			for (Meeting m : state.meetings) {
				if (m.status != 3 && (m.creator.equals(a.nubeNumber) || m.invited.contains(a.nubeNumber))) {
					data.add(listItem(m));
				}
			}
			return obj("data", data);
		}
		case "GetMeetings": {
			Account a = session(str(p, "token"));
			JsonArray data = new JsonArray();
			for (Meeting m : state.meetings) {
				if (m.status == 2 && (m.creator.equals(a.nubeNumber) || m.invited.contains(a.nubeNumber)
						|| m.invitedPhones.contains(str(p, "userContact")))) {
					data.add(listItem(m));
				}
			}
			return obj("count", data.size(), "data", data);
		}
		case "GetMeetingInfo": {
			Meeting m = meeting(p);
			long start = startSeconds(m);
			return obj("meetingId", m.meetingId, "enterpriseId", "", "terminalAccount", m.creator,
					"terminalAccountName", state.account(m.creator).nickname, "expectStarttime", String.valueOf(start),
					"expectEndtime", endSeconds(m, start), "realStarttime", m.status == 1 ? String.valueOf(m.createTime) : "",
					"realEndtime", "", "meetingName", m.topic, "topic", m.topic, "numberOfsquares", m.invited.size() + 1,
					"meetingStatus", m.status, "meetingType", m.meetingType, "yyBeginTime", m.beginDateTime,
					"meetingHost", m.creator, "hasMeetingPwd", m.meetingPwd.isEmpty() ? 0 : 1);
		}
		case "CheckHasMeetingPwd": {
			Meeting m = meeting(p);
			return obj("meetingHost", m.creator, "hasMeetingPwd", m.meetingPwd.isEmpty() ? 0 : 1);
		}
		case "CheckMeetingPwd": {
			session(str(p, "token"));
			if (!meeting(p).meetingPwd.equals(str(p, "meetingPwd"))) {
				throw new Reply(DENIED, "wrong meeting password");
			}
			return null;
		}
		case "GetMeetingPwd":
			return obj("meetingPwd", hosted(p).meetingPwd);
		case "ResetMeetingPwd":
			hosted(p).meetingPwd = str(p, "meetingPwd");
			return null;
		case "GetMeetingInvitationSMS": {
			Meeting m = meeting(p);
			return obj("invitationSMS", invitation(m, inviter(p)), "yyURL",
					"http://" + server.address() + "/pageshare/QRCode?id=" + m.meetingId);
		}
		case "GetMeetingZBInvitationSMS": {
			Meeting m = meeting(p);
			String zb = "http://" + server.address() + "/pageshare/PageShare?id=" + m.meetingId;
			return obj("invitationSMS", inviter(p) + "邀请您观看直播“" + m.topic + "”：" + zb,
					"meetingPictureURL", "", "zbURL", zb);
		}
		case "GetForwardURL":
			return obj("forwardURL", "http://" + server.address() + "/pageshare/forward?urlFlg=" + str(p, "urlFlg"));
		case "SendSMS": {
			session(str(p, "token"));
			if (str(p, "phoneNumber").isEmpty() || str(p, "message").isEmpty()) {
				throw new Reply(BAD_PARAMS, "phoneNumber and message are needed");
			}
			state.sms.computeIfAbsent(str(p, "phoneNumber"), k -> new ArrayList<>()).add(str(p, "message"));
			return null;
		}
		case "StoreFeedbackText":
			state.feedback.add(str(p, "feedbackText"));
			return null;
		case "ClientReportInfo":
			state.reports.add(p.toString());
			return null;
		case "GetTerminalInf": {
			String resolution = state.terminals.get(str(p, "terminal"));
			if (resolution == null) {
				throw new Reply(BAD_PARAMS, "unknown terminal");
			}
			return obj("resolution", resolution);
		}
		case "GetTimeNow":
			return obj("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		default:
			throw new Reply(BAD_PARAMS, "unknown service " + service);
		}
	}

	private Meeting meeting(JsonObject p) throws Reply {
		Meeting m = p.has("meetingId") ? state.meeting(p.get("meetingId").getAsInt()) : null;
		if (m == null) {
			throw new Reply(NO_MEETING, "invalid meeting number");
		}
		return m;
	}

	/** The meeting, when the token's account is its host. */
	private Meeting hosted(JsonObject p) throws Reply {
		Account a = session(str(p, "token"));
		Meeting m = meeting(p);
		if (!m.creator.equals(a.nubeNumber)) {
			throw new Reply(DENIED, "only the host may do this");
		}
		return m;
	}

	private String inviter(JsonObject p) throws Reply {
		if (str(p, "inviterPhoneId").isEmpty() || str(p, "inviterName").isEmpty()) {
			throw new Reply(BAD_PARAMS, "inviterPhoneId and inviterName are needed");
		}
		return str(p, "inviterName");
	}

	private String invitation(Meeting m, String inviterName) {
		return inviterName + "邀请您参加" + (m.meetingType == 2 ? "预约会议" : "会议") + "“" + m.topic + "”，会议号："
				+ m.meetingId + (m.beginDateTime.isEmpty() ? "" : "，开始时间：" + m.beginDateTime)
				+ (m.meetingPwd.isEmpty() ? "" : "，密码：" + m.meetingPwd) + "。" + meetingPage(m);
	}

	private String meetingPage(Meeting m) {
		return "http://" + server.address() + "/pageshare/PageShare?id=" + m.meetingId;
	}

	private JsonObject listItem(Meeting m) {
		long start = startSeconds(m);
		return obj("meetingId", m.meetingId, "phoneId", m.creator, "creatorName", state.account(m.creator).nickname,
				"createTime", String.valueOf(start), "topic", m.topic, "meetingType", m.meetingType,
				"hasMeetingPwd", m.meetingPwd.isEmpty() ? 0 : 1, "meetingHost", m.creator,
				"expectEndtime", endSeconds(m, start));
	}

	/** beginDateTime ("yyyy-MM-dd HH:mm[:ss]" or seconds) in seconds; the creation time when unset. */
	private static long startSeconds(Meeting m) {
		String b = m.beginDateTime;
		try {
			if (b.matches("\\d+")) {
				return Long.parseLong(b);
			}
			String pattern = b.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
			return new SimpleDateFormat(pattern).parse(b).getTime() / 1000;
		} catch (ParseException | RuntimeException e) {
			return m.createTime;
		}
	}

	private static String endSeconds(Meeting m, long start) {
		return m.effectiveHour.matches("\\d+") ? String.valueOf(start + Long.parseLong(m.effectiveHour) * 3600) : "";
	}

	// ---- update checks ----

	private JsonObject appVersion(String service, JsonObject p, Map<String, String> form) throws Reply {
		State.Release r = state.apps.get(str(p, "project"));
		if (!service.equals("CheckVersion") || r == null) {
			throw new Reply(BAD_PARAMS, "unknown project or service");
		}
		if (!newer(r.version, str(p, "version"))) {
			return null;
		}
		throw new Reply(1, "update", obj("interval", r.interval, "updator", "", "installer", r.installer,
				"installerCode", r.installerCode, "version", r.version, "compatible", r.compatible,
				"descriptions", r.descriptions));
	}

	private JsonObject romVersion(String service, JsonObject p, Map<String, String> form) throws Reply {
		State.Release r = state.roms.get(form.getOrDefault("product", ""));
		if (r == null) {
			throw new Reply(BAD_PARAMS, "unknown product");
		}
		boolean update = newer(r.version, form.getOrDefault("version", ""));
		return obj("update", update ? 1 : 0, "version", r.version, "file", update ? r.file : "");
	}

	/** True when dotted version a is above b ("2.0.1" > "2.0"). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int num(String s) {
		return s.matches("\\d+") ? Integer.parseInt(s) : 0;
	}

	// ---- play refresher, invitation pages, head images ----

	private void play(HttpExchange ex) throws IOException {
		Map<String, String> q = StandInServer.params(ex);
		State.Play play;
		synchronized (state) {
			play = state.plays.get(q.getOrDefault("id", ""));
		}
		StandInServer.json(ex, play == null ? obj("opt", -1, "src", "") : obj("opt", play.opt, "src", play.src));
	}

	/** The meeting that the query's id names; null, answered "not found", when there is none. */
	private Meeting meetingOf(HttpExchange ex) throws IOException {
		Meeting m;
		synchronized (state) {
			m = state.meeting(num(StandInServer.params(ex).getOrDefault("id", "")));
		}
		if (m == null) {
			StandInServer.reply(ex, 404, "text/plain", "no such meeting".getBytes(StandardCharsets.UTF_8));
		}
		return m;
	}

	/** The page a meeting's invitation links to: its topic, number, start and host. */
	private void invitationPage(HttpExchange ex) throws IOException {
		Meeting m = meetingOf(ex);
		if (m == null) {
			return;
		}
		String page = "<html><body><h3>" + m.topic + "</h3><p>会议号：" + m.meetingId
				+ (m.beginDateTime.isEmpty() ? "" : "，开始时间：" + m.beginDateTime) + "，主持人："
				+ state.account(m.creator).nickname + "</p></body></html>";
		StandInServer.reply(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** A PNG QR code of a meeting's invitation link. */
	private void qrCode(HttpExchange ex) throws IOException {
		Meeting m = meetingOf(ex);
		if (m == null) {
			return;
		}
		BitMatrix bits;
		try {
			bits = new QRCodeWriter().encode(meetingPage(m), BarcodeFormat.QR_CODE, 240, 240);
		} catch (WriterException e) {
			throw new IOException(e);
		}
		BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < bits.getHeight(); y++) {
			for (int x = 0; x < bits.getWidth(); x++) {
				image.setRGB(x, y, bits.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		StandInServer.reply(ex, 200, "image/png", png.toByteArray());
	}

	/** Stores the first file part of a multipart POST and answers with the address it is served at. */
	private void upload(HttpExchange ex) throws IOException {
		byte[] body = StandInServer.body(ex);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		byte[] file = null;
		if (b >= 0) {
			byte[] boundary = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
			int head = indexOf(body, "filename=".getBytes(StandardCharsets.ISO_8859_1), 0);
			int start = head < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			int end = start < 0 ? -1 : indexOf(body, boundary, start);
			if (end > 0) {
				file = Arrays.copyOfRange(body, start + 4, end);
			}
		}
		if (file == null) {
			StandInServer.reply(ex, 400, "text/plain", "no file part".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = UUID.randomUUID() + ".jpg";
		synchronized (state) {
			state.images.put(name, file);
		}
		String url = "http://" + server.address() + "/headimg/" + name;
		StandInServer.json(ex, obj("littleImagePath", url, "originalImagePath", url, "bigImagePath", url,
				"exifInfo", obj("Date/Time Original", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date()))));
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/headimg/".length());
		byte[] data;
		synchronized (state) {
			data = state.images.get(name);
		}
		if (data == null) {
			StandInServer.reply(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
		} else {
			StandInServer.reply(ex, 200, URLConnection.guessContentTypeFromName(name), data);
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- accounts and sessions ----

	private Account known(String id) throws Reply {
		Account a = state.account(id);
		if (a == null) {
			throw new Reply(UNREGISTERED, "account not registered");
		}
		return a;
	}

	/** A known, activated account. */
	private Account registered(String id) throws Reply {
		Account a = known(id);
		if (!a.active) {
			throw new Reply(UNREGISTERED, "account not activated");
		}
		return a;
	}

	private Account byImei(String imei) throws Reply {
		for (Account a : state.accounts) {
			if (a.active && !imei.isEmpty() && imei.equals(a.imei)) {
				return a;
			}
		}
		throw new Reply(UNREGISTERED, "no account on this imei");
	}

	private static void checkPassword(Account a, String md5) throws Reply {
		if (!a.password.equalsIgnoreCase(md5)) {
			throw new Reply(WRONG_PASSWORD, "wrong password");
		}
	}

	private String newSession(Account a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		state.tokens.put(token, a.nubeNumber);
		return token;
	}

	private Account session(String token) throws Reply {
		Account a = state.session(token);
		if (a == null) {
			throw new Reply(TOKEN_INVALID, "token does not exist or has expired");
		}
		return a;
	}

	// ---- JSON ----

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** An object from key, value pairs (String, Number, Boolean or JsonElement values; null ones left out). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else if (v != null) {
				o.addProperty(k, v.toString());
			}
		}
		return o;
	}

	private static JsonArray arr(Object v) {
		JsonArray a = new JsonArray();
		a.add(v instanceof JsonElement ? (JsonElement) v : obj("v", v).get("v"));
		return a;
	}
}
