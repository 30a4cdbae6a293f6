package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stands for the live player's outside servers: the play server's page-share page (GET /PageShare?id=, the page
 * under a live room's video), the player's report server (POST /reportFlashMsg, each <flash> report kept in
 * State.reports) and the public-IP lookup (GET /ic.asp, the caller's address in [brackets]).
 */
public class LivePlayer implements StandInServer.Area {

	@Override
	public void start(StandInServer s) {
		State state = s.state();
		s.http().createContext("/PageShare", ex -> page(state, ex));
		s.http().createContext("/reportFlashMsg", ex -> {
			String report = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
			synchronized (state) {
				state.reports.add(report);
			}
			StandInServer.reply(ex, 200, "text/plain", new byte[0]);
		});
		s.http().createContext("/ic.asp", ex -> html(ex, "您的IP是：[" + ex.getRemoteAddress().getAddress().getHostAddress() + "]"));
	}

	/** The room's page: what it plays now (the play refresher's opt and src). */
	private static void page(State state, HttpExchange ex) throws IOException {
		Map<String, String> q = StandInServer.params(ex);
		State.Play play;
		synchronized (state) {
			play = state.plays.get(q.getOrDefault("id", ""));
		}
		if (play == null) {
			StandInServer.reply(ex, 404, "text/plain", "no such room".getBytes(StandardCharsets.UTF_8));
			return;
		}
		html(ex, "<h3>直播间 " + q.get("id") + "</h3><p>" + (play.opt == 0 ? "海报" : "视频") + ": " + play.src + "</p>");
	}

	private static void html(HttpExchange ex, String body) throws IOException {
		StandInServer.reply(ex, 200, "text/html; charset=UTF-8",
				("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
