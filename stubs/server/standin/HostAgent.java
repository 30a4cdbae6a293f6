package standin;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the host agent that carries meeting invitations between the app's clients (the app's
 * incoming.HostAgentMessage speaks to it: one JSON object a datagram, "cmd" naming the command). One agent
 * serves every client here. A client names its account with registerLoginUserData (the token must be a
 * session of that account; the datagram's source is where the account is reached) or with shareAccountInfo
 * (the address given). An invite goes on to the client of each invited account as "invited". It listens on
 * UDP 127.0.0.1 at a free port, which the NPS answer gives in its X1MeetingHostAgent section.
 */
public class HostAgent implements StandInServer.Area {

	private static final Map<StandInServer, HostAgent> AGENTS = new ConcurrentHashMap<>();

	private State state;
	private DatagramSocket socket;
	/** Account (nubeNumber) -> the address its client is reached at; tests read it. */
	public final Map<String, InetSocketAddress> clients = new HashMap<>();
	/** The invitations passed on, one "inviter->invited:meetingId" a delivery; tests read it. */
	public final List<String> delivered = new ArrayList<>();

	/** The UDP port of a server's host agent. */
	static int port(StandInServer server) {
		return AGENTS.get(server).socket.getLocalPort();
	}

	/** The host agent of a server. */
	public static HostAgent of(StandInServer server) {
		return AGENTS.get(server);
	}

	@Override
	public void start(StandInServer server) throws IOException {
		state = server.state();
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		AGENTS.put(server, this);
		Thread t = new Thread(() -> StandInServer.serveDatagrams(socket, "host agent", this::handle), "standin-hostagent");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void stop() {
		AGENTS.values().remove(this);
		socket.close();
	}


	private synchronized void handle(JsonObject req, InetSocketAddress from) throws IOException {
		switch (str(req, "cmd")) {
		case "registerLoginUserData": {
			State.Account a = state.session(str(req, "token"));
			if (a != null && a.nubeNumber.equals(str(req, "account"))) {
				clients.put(a.nubeNumber, from);
			}
			break;
		}
		case "shareAccountInfo":
			clients.put(str(req, "accountId"), new InetSocketAddress(str(req, "ip"), req.get("port").getAsInt()));
			break;
		case "invite":
			for (JsonElement dest : req.getAsJsonArray("destList")) {
				InetSocketAddress to = clients.get(dest.getAsString());
				if (to == null) {
					continue;
				}
				JsonObject invited = new JsonObject();
				invited.addProperty("cmd", "invited");
				invited.addProperty("meetingId", req.get("meetingId").getAsInt());
				invited.addProperty("inviterAccountID", str(req, "inviterAccountID"));
				invited.addProperty("inviterAccountName", str(req, "inviterAccountName"));
				byte[] data = invited.toString().getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(data, data.length, to));
				delivered.add(str(req, "inviterAccountID") + "->" + dest.getAsString() + ":" + req.get("meetingId"));
			}
			break;
		default:
			System.err.println("host agent: unknown command " + req);
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
