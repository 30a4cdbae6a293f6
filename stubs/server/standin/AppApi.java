package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.State.Account;
import standin.State.User;

/**
 * Stands for the app's own REST backend (APIClient: /user/app/*, /clinic/app/*). Requests come as form
 * fields or a JSON body, with the login's token in the header userToken; answers are
 * {"code":0,"msg":"ok","data":...} or a code other than 0 with the message the app shows. A REST user and
 * its meeting account are one person: registering creates both, the login answer carries the meeting
 * account (appVideoAccount, appVideoPwd) and the IM identity (appImAccount: the meeting account's number;
 * appImSig as ImRelay checks it), and the user centers' password reset and nickname of the account are the
 * user's (DataCenter).
 * The clinic list, trainings and past cases are the seed data's.
 */
public class AppApi implements StandInServer.Area {
	/** Codes: a refused request; a token that is not the user's last login's (ErrorCodes.ERROR_LOGIN_OTHER_DEVICE). */
	public static final int FAIL = 1, OTHER_DEVICE = -110;

	private final Random random = new Random();
	private StandInServer server;
	private State state;

	private static class Refused extends Exception {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private interface Call {
		Object answer(Map<String, String> in, HttpExchange ex) throws Refused;
	}

	@Override
	public void start(StandInServer s) {
		server = s;
		state = s.state();
		serve("/user/app/login", this::login);
		serve("/user/app/getPhoneVerificationCode", this::getCode);
		serve("/user/app/register", this::register);
		serve("/user/app/resetPwd", this::resetPwd);
		serve("/user/app/logout", (in, ex) -> {
			loggedIn(in, ex).token = null;
			return null;
		});
		serve("/user/app/setUserInfo", this::setUserInfo);
		serve("/user/app/changePassword", this::changePassword);
		serve("/user/app/queryListCase", (in, ex) -> state.cases.getOrDefault(in.get("userId"), new ArrayList<>()));
		serve("/user/app/trainList", (in, ex) -> state.trainings);
		serve("/user/app/trainstate", (in, ex) -> {
			JsonObject t = find(state.trainings, "id", in.get("id"), "no such training");
			String url = t.get("url").getAsString();
			return DataCenter.obj("status", t.get("status"), "url", url.startsWith("/") ? "http://" + server.address() + url : url);
		});
		serve("/clinic/app/queryClinicList", (in, ex) -> state.clinics);
		serve("/clinic/app/queryClinic", (in, ex) -> {
			JsonObject c = find(state.clinics, "videoId", in.get("doctorVideoId"), "no such doctor");
			return DataCenter.obj("meetingId", c.get("videoRoomID"), "status", c.get("status"));
		});
		serve("/clinic/app/exitClinic", (in, ex) -> {
			find(state.clinics, "videoId", in.get("doctorVideoId"), "no such doctor");
			state.clinicExits.add(in);
			return null;
		});
	}

	private void serve(String path, Call call) {
		server.http().createContext(path, ex -> {
			JsonObject out = new JsonObject();
			try {
				Object data;
				synchronized (state) {
					data = call.answer(fields(ex), ex);
				}
				out.addProperty("code", 0);
				out.addProperty("msg", "ok");
				out.add("data", new Gson().toJsonTree(data));
			} catch (Refused r) {
				out.addProperty("code", r.code);
				out.addProperty("msg", r.getMessage());
			}
			StandInServer.json(ex, out);
		});
	}

	/** The request's fields: a JSON body's members, else the form fields of its query and body. */
	private static Map<String, String> fields(HttpExchange ex) throws IOException {
		String body = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
		Map<String, String> in = StandInServer.form(ex.getRequestURI().getRawQuery());
		if (body.trim().startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				in.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
			}
		} else {
			in.putAll(StandInServer.form(body));
		}
		return in;
	}

	// ---- users ----

	/** phone, serialNumber, pwdkey = MD5(phone + MD5(password) + serialNumber). */
	private Object login(Map<String, String> in, HttpExchange ex) throws Refused {
		User u = registered(in.get("phone"));
		if (!State.md5(u.phone + u.password + in.get("serialNumber")).equals(in.get("pwdkey"))) {
			throw new Refused(FAIL, "密码错误");
		}
		u.token = UUID.randomUUID().toString().replace("-", "");
		return DataCenter.obj("id", u.id, "phone", u.phone, "name", u.name, "logo", u.logo, "role", u.role,
				"sex", u.sex, "token", u.token, "entpriseId", u.entpriseId, "appVideoAccount", u.videoAccount,
				"appVideoPwd", u.videoPwd, "appImAccount", u.videoAccount, "appImSig", ImRelay.userSig(u.videoAccount));
	}

	/** phone, type (GetCodeRequest.TYPE_REGISTER "1": the phone must be new; else it must be registered). */
	private Object getCode(Map<String, String> in, HttpExchange ex) throws Refused {
		String phone = in.getOrDefault("phone", "");
		if (!phone.matches("1\\d{10}")) {
			throw new Refused(FAIL, "手机号格式不正确");
		}
		if ("1".equals(in.get("type")) ? state.user(phone) != null : state.user(phone) == null) {
			throw new Refused(FAIL, "1".equals(in.get("type")) ? "该手机号已注册" : "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		state.codes.put(phone, code);
		text(phone, "验证码: " + code);
		return null;
	}

	/** phone, code (the last one sent to the phone), pwd (MD5). The meeting account comes with it. */
	private Object register(Map<String, String> in, HttpExchange ex) throws Refused {
		String phone = in.get("phone");
		if (state.user(phone) != null) {
			throw new Refused(FAIL, "该手机号已注册");
		}
		String code = in.get("code");
		if (code == null || !code.equals(state.codes.get(phone))) {
			throw new Refused(FAIL, "验证码错误");
		}
		state.codes.remove(phone);
		User u = new User();
		u.id = state.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		u.phone = phone;
		u.name = phone;
		u.password = in.getOrDefault("pwd", "").toLowerCase();
		u.videoAccount = state.newNumber();
		u.videoPwd = Integer.toString(100000 + random.nextInt(900000));
		Account a = new Account();
		a.nubeNumber = u.videoAccount;
		a.mobile = phone;
		a.nickname = u.name;
		a.password = State.md5(u.videoPwd);
		state.accounts.add(a);
		state.users.add(u);
		return null;
	}

	/** phone: a new initial password is texted to it. */
	private Object resetPwd(Map<String, String> in, HttpExchange ex) throws Refused {
		User u = registered(in.get("phone"));
		String pwd = String.format("%06d", random.nextInt(1000000));
		u.password = State.md5(pwd);
		text(u.phone, "初始密码: " + pwd);
		return null;
	}

	/** logo, nickName, phone, role, sex. */
	private Object setUserInfo(Map<String, String> in, HttpExchange ex) throws Refused {
		User u = loggedIn(in, ex);
		u.logo = in.getOrDefault("logo", u.logo);
		u.name = in.getOrDefault("nickName", u.name);
		u.role = Integer.parseInt(in.getOrDefault("role", String.valueOf(u.role)));
		u.sex = Integer.parseInt(in.getOrDefault("sex", String.valueOf(u.sex)));
		return null;
	}

	/** phone, oldPwd, newPwd (MD5 both): a new token (TokenData). */
	private Object changePassword(Map<String, String> in, HttpExchange ex) throws Refused {
		User u = loggedIn(in, ex);
		if (!u.password.equalsIgnoreCase(in.getOrDefault("oldPwd", ""))) {
			throw new Refused(FAIL, "原密码错误");
		}
		u.password = in.getOrDefault("newPwd", "").toLowerCase();
		u.token = UUID.randomUUID().toString().replace("-", "");
		return DataCenter.obj("token", u.token);
	}

	private User registered(String phone) throws Refused {
		User u = state.user(phone);
		if (u == null) {
			throw new Refused(FAIL, "该手机号未注册");
		}
		return u;
	}

	/** The user of the phone field, if the header userToken is its last login's token. */
	private User loggedIn(Map<String, String> in, HttpExchange ex) throws Refused {
		User u = registered(in.get("phone"));
		if (u.token == null || !u.token.equals(ex.getRequestHeaders().getFirst("userToken"))) {
			throw new Refused(OTHER_DEVICE, "登录已失效，请重新登录");
		}
		return u;
	}

	private void text(String phone, String text) {
		state.sms.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);
	}

	private static JsonObject find(List<JsonObject> list, String key, String value, String missing) throws Refused {
		for (JsonObject o : list) {
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		throw new Refused(FAIL, missing);
	}
}
