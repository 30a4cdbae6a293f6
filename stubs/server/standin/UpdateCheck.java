package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the app's own update check (SplashActivity: POST /portal/app/appVersion, form appType). It answers
 * {"code":0,"data":{"downloadUrl","isForce","serviceVersionCode"}} with the release its seed data names for that
 * app type (seed.json "appVersion"), and code 1 for an app type it does not know. The package a release names is
 * served at /download/<file>: a placeholder of 2 MB, the least SplashActivity takes for a whole download.
 */
public class UpdateCheck implements StandInServer.Area {

	/** The latest release of one app type. */
	public static class Release {
		public int serviceVersionCode;
		public int isForce;
		/** The APK's file name under /download/ on this server. */
		public String file;
	}

	private Map<String, Release> releases = new HashMap<>();

	@Override
	public void start(StandInServer s) throws IOException {
		Path seed = Path.of(System.getProperty("standin.seed", "stubs/server/seed.json"));
		JsonElement versions = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8))
				.getAsJsonObject().get("appVersion");
		if (versions != null) {
			releases = new Gson().fromJson(versions, new TypeToken<Map<String, Release>>() {}.getType());
		}
		s.http().createContext("/portal/app/appVersion", ex -> answer(s, ex));
		s.http().createContext("/download/", this::download);
	}

	private void download(HttpExchange ex) throws IOException {
		String file = ex.getRequestURI().getPath().substring("/download/".length());
		boolean named = releases.values().stream().anyMatch(r -> file.equals(r.file));
		StandInServer.reply(ex, named ? 200 : 404, "application/vnd.android.package-archive",
				new byte[named ? 2 * 1024 * 1024 : 0]);
	}

	private void answer(StandInServer s, HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StandInServer.reply(ex, 405, "text/plain", new byte[0]);
			return;
		}
		Release r = releases.get(StandInServer.params(ex).get("appType"));
		JsonObject out = new JsonObject();
		if (r == null) {
			out.addProperty("code", 1);
			out.addProperty("msg", "unknown appType");
		} else {
			JsonObject data = new JsonObject();
			data.addProperty("downloadUrl", "http://" + s.address() + "/download/" + r.file);
			data.addProperty("isForce", r.isForce);
			data.addProperty("serviceVersionCode", r.serviceVersionCode);
			out.addProperty("code", 0);
			out.add("data", data);
		}
		StandInServer.json(ex, out);
	}
}
