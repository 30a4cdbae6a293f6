package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands for the meeting-control side of the RC server, which the native meeting-control agent relays
 * MeetingControl's JSON datagrams to. It listens on UDP 127.0.0.1 at the HTTP
 * server's port number, so the RC address of the NPS answer ("127.0.0.1:port") names it. A meeting's room
 * is made at its first join from the server's meeting data: the creator is the host, and until joining
 * in person the host is in the room speaking with camera and microphone. Every request gets its answer;
 * the notices go to the other members of the same meeting. A speaker's screen share is granted at once;
 * the others are told it started when its stream (resource 102) is published, and that it ended when it
 * stops, or its speaker stops speaking or leaves.
 */
public class MeetingHub implements StandInServer.Area {

	static final int FREE = 1, HOST_MODE = 2;

	public static class Member {
		final String id, name;
		/** Null for the host held in the room from the meeting data. */
		InetSocketAddress addr;
		boolean speaking;
		/** resourceId -> {resourceId, mediaType, extraInfo} */
		final Map<String, JsonObject> streams = new LinkedHashMap<>();

		Member(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public static class Room {
		final int id;
		final String masterId, masterName;
		public int style = FREE, lock, live = 2;
		final Map<String, Member> members = new LinkedHashMap<>();

		Room(int id, String masterId, String masterName) {
			this.id = id;
			this.masterId = masterId;
			this.masterName = masterName;
		}
	}

	private static final Map<StandInServer, MeetingHub> HUBS = new WeakHashMap<>();

	private State state;
	private DatagramSocket socket;
	/** The rooms in use by meeting id. */
	public final Map<Integer, Room> rooms = new HashMap<>();

	@Override
	public void start(StandInServer server) throws IOException {
		state = server.state();
		HUBS.put(server, this);
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()));
		Thread t = new Thread(() -> StandInServer.serveDatagrams(socket, "meeting hub", this::handle), "standin-hub");
		t.setDaemon(true);
		t.start();
	}

	/** The hub of a server; tests read its rooms. */
	public static synchronized MeetingHub of(StandInServer server) {
		return HUBS.get(server);
	}

	@Override
	public void stop() {
		socket.close();
	}


	private synchronized void handle(JsonObject req, InetSocketAddress from) throws IOException {
		int cmd = req.get("cmdID").getAsInt();
		if (cmd == 100) { // data-view control point: handed on to the member it names, unanswered
			for (Room r : rooms.values()) {
				Member to = r.members.get(str(req, "targetId"));
				if (to != null && r.members.containsKey(str(req, "fromId"))) {
					send(to.addr, req);
				}
			}
			return;
		}
		if (cmd == 7001) {
			join(req, from);
			return;
		}
		Room room = rooms.get(num(req, "meetingId"));
		Member m = room == null ? null : room.members.get(str(req, "accountId"));
		if (m == null) {
			send(from, answer(cmd + 1, -916, req));
			return;
		}
		m.addr = from;
		boolean host = m.id.equals(room.masterId);
		Member target = room.members.get(str(req, cmd == 8121 ? "beKickedUserId" : "beSpeakedUserId"));
		switch (cmd) {
		case 7003:
			send(from, answer(7004, 0, req));
			leave(room, m);
			break;
		case 9013:
			JsonObject list = answer(9014, 0, req);
			JsonArray people = new JsonArray();
			for (Member p : room.members.values()) {
				JsonObject o = new JsonObject();
				o.addProperty("accountId", p.id);
				o.addProperty("userName", p.name);
				people.add(o);
			}
			list.add("paticipators", people);
			send(from, list);
			break;
		case 8007: // ask to speak: granted in free mode, and to the host in host mode
			if (m.speaking || (room.style == HOST_MODE && !host)) {
				send(from, answer(8008, m.speaking ? -922 : -908, req));
			} else {
				send(from, answer(8008, 0, req));
				startSpeaking(room, m);
			}
			break;
		case 8031:
			send(from, answer(8032, m.speaking ? 0 : -910, req));
			if (m.speaking) {
				stopSpeaking(room, m);
			}
			break;
		case 8035: // give the mic
			if (!m.speaking || target == null || target.speaking) {
				send(from, answer(8036, -933, req));
			} else {
				send(from, answer(8036, 0, req));
				stopSpeaking(room, m);
				startSpeaking(room, target);
			}
			break;
		case 8037:
			send(from, answer(8038, host ? 0 : -934, req));
			if (host) {
				room.lock = num(req, "lockInfo");
				JsonObject n = notice(8039, room);
				n.addProperty("lockInfo", room.lock);
				toOthers(room, null, n);
			}
			break;
		case 8085:
			send(from, answer(8086, host ? 0 : -908, req));
			if (host) {
				room.style = num(req, "meetingStyle");
				JsonObject n = notice(8087, room);
				n.addProperty("meetingStyle", room.style);
				toOthers(room, m, n);
			}
			break;
		case 8089: // the host puts a member on the mic, or off it
		case 8091:
			boolean on = cmd == 8089;
			boolean can = host && target != null && target.speaking != on;
			send(from, answer(cmd + 1, can ? 0 : host ? -910 : -908, req));
			if (can && on) {
				startSpeaking(room, target);
			} else if (can) {
				stopSpeaking(room, target);
			}
			break;
		case 8121:
			boolean kick = host && target != null && target != m;
			send(from, answer(8122, kick ? 0 : host ? -910 : -908, req));
			if (kick) {
				JsonObject n = notice(8123, room);
				n.addProperty("accountId", target.id);
				send(target.addr, n);
				leave(room, target);
			}
			break;
		case 8093:
			send(from, answer(8094, 0, req));
			Member master = room.members.get(room.masterId);
			send(master == null ? null : master.addr, about(8095, room, m));
			break;
		case 8097:
			send(from, answer(8098, host ? 0 : -908, req));
			if (host) {
				room.live = 1;
				JsonObject n = notice(8099, room);
				n.addProperty("liveName", str(req, "liveName"));
				toOthers(room, null, n);
			}
			break;
		case 8117: // publish or unpublish own streams
			int op = num(req, "operatorType");
			JsonObject done = answer(8118, 0, req);
			done.addProperty("operatorType", op);
			send(from, done);
			for (JsonElement e : req.getAsJsonArray("streams")) {
				JsonObject s = e.getAsJsonObject();
				if (op == 1) {
					m.streams.put(s.get("resourceId").getAsString(), s);
				} else {
					m.streams.remove(s.get("resourceId").getAsString());
				}
				JsonObject n = about(8119, room, m);
				n.addProperty("operatorType", op);
				n.addProperty("resourceId", s.get("resourceId").getAsInt());
				n.add("mediaType", s.get("mediaType"));
				n.add("extraInfo", s.get("extraInfo"));
				toOthers(room, m, n);
				if (op == 1 && s.get("mediaType").getAsInt() == 3) { // the shared screen's stream: the share starts
					toOthers(room, m, about(8103, room, m));
				}
			}
			break;
		case 8101: // ask to share the screen: a speaker is granted (8104)
			send(from, answer(8102, m.speaking ? 0 : -910, req));
			if (m.speaking) {
				send(from, about(8104, room, m));
			}
			break;
		case 8105:
			send(from, answer(8106, 0, req));
			endShare(room, m);
			break;
		case 8131:
			send(from, answer(8132, 0, req));
			JsonObject n = about(8133, room, m);
			n.add("mediaType", req.get("mediaType"));
			n.add("extraInfo", req.get("extraInfo"));
			toOthers(room, m, n);
			break;
		default: // loudspeaker (8139), main speaker...: accepted
			send(from, answer(cmd + 1, 0, req));
		}
	}

	private void join(JsonObject req, InetSocketAddress from) throws IOException {
		int meetingId = num(req, "meetingId");
		String id = str(req, "accountId");
		State.Account who = state.session(str(req, "token"));
		State.Meeting meeting = state.meeting(meetingId);
		Room room = rooms.get(meetingId);
		int status = who == null || !who.nubeNumber.equals(id) ? -900
				: meeting == null ? -901
				: meeting.status == 3 ? -914
				: room != null && room.lock == 1 && !id.equals(room.masterId) && !room.members.containsKey(id) ? -935
				: 0;
		JsonObject r = answer(7002, status, req);
		if (status != 0) {
			send(from, r);
			return;
		}
		if (room == null) {
			State.Account host = state.account(meeting.creator);
			room = new Room(meetingId, meeting.creator, host == null ? meeting.creator : host.nickname);
			Member held = new Member(room.masterId, room.masterName);
			held.speaking = true;
			held.streams.put("101", stream(101, 1, meetingId));
			held.streams.put("200", stream(200, 2, meetingId));
			room.members.put(held.id, held);
			rooms.put(meetingId, room);
		}
		Member m = room.members.get(id);
		if (m == null || m.addr == null) {
			if (m != null && m.speaking) { // the host now joins in person
				toOthers(room, m, about(8027, room, m));
			}
			m = new Member(id, str(req, "userName"));
			room.members.put(id, m);
		}
		m.addr = from;
		r.addProperty("meetingState", 2);
		r.addProperty("masterId", room.masterId);
		r.addProperty("masterName", room.masterName);
		r.addProperty("userType", id.equals(room.masterId) ? 2 : 1);
		r.addProperty("meetingStyle", room.style);
		r.addProperty("liveStatus", room.live);
		r.addProperty("lockInfo", room.lock);
		JsonArray speakers = new JsonArray();
		for (Member s : room.members.values()) {
			if (s.speaking && s != m) {
				JsonObject o = new JsonObject();
				o.addProperty("userId", s.id);
				o.addProperty("userName", s.name);
				o.addProperty("screenShareInfo", s.streams.containsKey("102") ? 1 : 2);
				o.addProperty("speakerType", 2);
				JsonArray streams = new JsonArray();
				s.streams.values().forEach(streams::add);
				o.add("streams", streams);
				speakers.add(o);
			}
		}
		r.add("speakers", speakers);
		send(from, r);
		toOthers(room, m, about(9015, room, m));
	}

	private void startSpeaking(Room room, Member m) throws IOException {
		m.speaking = true;
		send(m.addr, about(8019, room, m));
		toOthers(room, m, about(8025, room, m));
	}

	private void stopSpeaking(Room room, Member m) throws IOException {
		endShare(room, m);
		m.speaking = false;
		m.streams.clear();
		send(m.addr, about(8021, room, m));
		toOthers(room, m, about(8027, room, m));
	}

	private void leave(Room room, Member m) throws IOException {
		room.members.remove(m.id);
		endShare(room, m);
		if (m.speaking) {
			toOthers(room, m, about(8027, room, m));
		}
		toOthers(room, m, about(9017, room, m));
		if (room.members.values().stream().allMatch(x -> x.addr == null)) {
			rooms.remove(room.id);
		}
	}

	/** A member's screen share ends with its stream (resource 102): the others are told. */
	private void endShare(Room room, Member m) throws IOException {
		if (m.streams.remove("102") != null) {
			toOthers(room, m, about(8107, room, m));
		}
	}

	private static JsonObject stream(int resourceId, int mediaType, int sygid) {
		JsonObject s = new JsonObject();
		s.addProperty("resourceId", resourceId);
		s.addProperty("mediaType", mediaType);
		boolean video = mediaType == 1;
		s.addProperty("extraInfo", "{\"vdev\":{\"w\":" + (video ? 640 : -1) + ",\"h\":" + (video ? 360 : -1)
				+ "},\"sygid\":" + sygid + "}");
		return s;
	}

	private static JsonObject answer(int cmd, int status, JsonObject req) {
		JsonObject r = new JsonObject();
		r.addProperty("cmdID", cmd);
		r.addProperty("status", status);
		r.addProperty("meetingId", num(req, "meetingId"));
		return r;
	}

	private static JsonObject notice(int cmd, Room room) {
		JsonObject n = new JsonObject();
		n.addProperty("cmdID", cmd);
		n.addProperty("status", 0);
		n.addProperty("meetingId", room.id);
		return n;
	}

	/** A notice about member m. */
	private static JsonObject about(int cmd, Room room, Member m) {
		JsonObject n = notice(cmd, room);
		n.addProperty("accountId", m.id);
		n.addProperty("userName", m.name);
		return n;
	}

	private void toOthers(Room room, Member except, JsonObject n) throws IOException {
		List<Member> all = new ArrayList<>(room.members.values());
		for (Member o : all) {
			if (o != except) {
				send(o.addr, n);
			}
		}
	}

	private void send(InetSocketAddress to, JsonObject msg) throws IOException {
		if (to != null) {
			byte[] data = msg.toString().getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, to));
		}
	}

	private static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
