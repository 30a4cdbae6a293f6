package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands for Tencent's IM servers, as the IM SDK stand-in (stubs/java/com/tencent) talks to them: JSON over HTTP
 * under /im. An account logs in with its identifier and userSig (the signature its app server issued: userSig(id)),
 * gets a session, and fetches the messages queued for it by polling. A C2C message is queued for its receiver; a
 * group message for every member of the group but its sender (members join and quit). Files and images are uploaded
 * first and fetched by their uuid at /im/file/<uuid>. Profiles are the accounts' nickname and head image.
 * Answers: {"code":0,...} or {"code":<IM error>,"msg":...}.
 */
public class ImRelay implements StandInServer.Area {
	/** IM error codes: bad signature, session replaced by a newer login, not logged in. */
	public static final int BAD_SIG = 70003, KICKED = 6208, NO_SESSION = 6014;
	private static final long POLL_WAIT_MS = 1000;

	private State state;
	/** Session -> identifier; the sessions replaced by a later login of the same identifier. */
	private final Map<String, String> sessions = new HashMap<>();
	private final Set<String> replaced = new HashSet<>();
	/** Identifier -> messages waiting for it (each as sent to the client). */
	private final Map<String, List<JsonObject>> queues = new HashMap<>();
	/** Group id -> identifiers in it. */
	private final Map<String, Set<String>> groups = new HashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();

	/** The userSig the app's server hands an account for its IM identifier. */
	public static String userSig(String identifier) {
		return State.md5("im-standin:" + identifier);
	}

	@Override
	public void start(StandInServer server) {
		state = server.state();
		server.http().createContext("/im/", this::handle);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/im/file/")) {
			byte[] data;
			synchronized (this) {
				data = files.get(path.substring("/im/file/".length()));
			}
			StandInServer.reply(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
			return;
		}
		byte[] body = StandInServer.body(ex);
		JsonObject r = new JsonObject();
		if (path.equals("/im/upload")) {
			String session = StandInServer.form(ex.getRequestURI().getRawQuery()).get("session");
			synchronized (this) {
				if (sessions.containsKey(session)) {
					String uuid = UUID.randomUUID().toString().replace("-", "");
					files.put(uuid, body);
					r.addProperty("uuid", uuid);
				}
			}
			answer(ex, r, r.has("uuid") ? 0 : NO_SESSION);
			return;
		}
		JsonObject in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		String session = str(in, "session");
		if (path.equals("/im/login")) {
			answer(ex, r, login(str(in, "identifier"), str(in, "userSig"), r));
			return;
		}
		if (path.equals("/im/poll")) {
			answer(ex, r, poll(session, r));
			return;
		}
		int code = 0;
		synchronized (this) {
			String me = sessions.get(session);
			if (me == null) {
				code = replaced.contains(session) ? KICKED : NO_SESSION;
			} else if (path.equals("/im/send")) {
				send(me, in, r);
			} else if (path.equals("/im/join")) {
				groups.computeIfAbsent(str(in, "groupId"), g -> new HashSet<>()).add(me);
			} else if (path.equals("/im/quit")) {
				groups.getOrDefault(str(in, "groupId"), new HashSet<>()).remove(me);
			} else if (path.equals("/im/logout")) {
				sessions.remove(session);
			} else if (path.equals("/im/profile")) {
				JsonArray out = new JsonArray();
				for (JsonElement id : in.getAsJsonArray("ids")) {
					State.Account a = state.account(id.getAsString());
					JsonObject p = new JsonObject();
					p.addProperty("identifier", id.getAsString());
					p.addProperty("nickName", a == null ? "" : a.nickname);
					p.addProperty("faceUrl", a == null ? "" : a.headUrl);
					out.add(p);
				}
				r.add("profiles", out);
			} else {
				StandInServer.reply(ex, 404, "text/plain", new byte[0]);
				return;
			}
		}
		answer(ex, r, code);
	}

	private synchronized int login(String identifier, String sig, JsonObject r) {
		if (identifier.isEmpty() || !userSig(identifier).equals(sig)) {
			r.addProperty("msg", "userSig does not match the identifier");
			return BAD_SIG;
		}
		for (Map.Entry<String, String> e : new ArrayList<>(sessions.entrySet())) {
			if (e.getValue().equals(identifier)) {
				sessions.remove(e.getKey());
				replaced.add(e.getKey());
			}
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, identifier);
		r.addProperty("session", session);
		return 0;
	}

	private void send(String me, JsonObject in, JsonObject r) {
		String type = str(in, "type"), peer = str(in, "peer");
		long time = System.currentTimeMillis() / 1000;
		JsonObject m = new JsonObject();
		m.addProperty("sender", me);
		m.addProperty("type", type);
		m.addProperty("peer", peer);
		m.addProperty("time", time);
		m.add("elems", in.get("elems"));
		Set<String> to = new HashSet<>();
		if (type.equals("Group")) {
			to.addAll(groups.getOrDefault(peer, new HashSet<>()));
			to.remove(me);
		} else {
			to.add(peer);
		}
		for (String id : to) {
			queues.computeIfAbsent(id, k -> new ArrayList<>()).add(m);
		}
		notifyAll();
		r.addProperty("time", time);
	}

	/** The messages queued for the session's account, waiting a while for some when there are none. */
	private synchronized int poll(String session, JsonObject r) {
		long end = System.currentTimeMillis() + POLL_WAIT_MS;
		String me;
		while ((me = sessions.get(session)) != null && queues.getOrDefault(me, new ArrayList<>()).isEmpty()
				&& System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		if (me == null) {
			return replaced.contains(session) ? KICKED : NO_SESSION;
		}
		JsonArray msgs = new JsonArray();
		List<JsonObject> q = queues.remove(me);
		if (q != null) {
			q.forEach(msgs::add);
		}
		r.add("msgs", msgs);
		return 0;
	}

	private static void answer(HttpExchange ex, JsonObject r, int code) throws IOException {
		r.addProperty("code", code);
		StandInServer.json(ex, r);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
