package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.State.User;

/**
 * Stands for the past-case page server (PastCaseDetailActivity's WebView): GET
 * /syzx/user/app/getCaseContent?id=<case id> with the app's REST headers (userId: the phone, userToken: its
 * last login's token) answers an HTML page with that user's case, one of the seed's past cases.
 */
public class CaseDocs implements StandInServer.Area {

	@Override
	public void start(StandInServer s) {
		State state = s.state();
		s.http().createContext("/syzx/user/app/getCaseContent", ex -> {
			String id = StandInServer.form(ex.getRequestURI().getRawQuery()).get("id");
			synchronized (state) {
				User u = state.user(ex.getRequestHeaders().getFirst("userId"));
				if (u == null || u.token == null || !u.token.equals(ex.getRequestHeaders().getFirst("userToken"))) {
					page(ex, 403, "登录已失效", "请重新登录");
					return;
				}
				List<JsonObject> cases = state.cases.get(String.valueOf(u.id));
				for (JsonObject c : cases == null ? List.<JsonObject>of() : cases) {
					if (c.get("id").getAsString().equals(id)) {
						page(ex, 200, "病例 " + c.get("createTime").getAsString(), c.get("content").getAsString());
						return;
					}
				}
				page(ex, 404, "找不到病例", "没有编号为" + id + "的病例");
			}
		});
	}

	private static void page(HttpExchange ex, int status, String title, String text) throws IOException {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
				+ escape(title) + "</h3><p>" + escape(text) + "</p></body></html>";
		StandInServer.reply(ex, status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
