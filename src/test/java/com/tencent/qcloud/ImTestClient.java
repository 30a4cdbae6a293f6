/*
 * A doctor-side IM account that talks to the server's /im endpoints over plain HTTP and JSON, plus
 * the wait the chat tests use. The constructor logs in and keeps the session token. call adds the
 * token to every JSON body and asserts the answer's code is 0; upload passes it in the query, and
 * download sends none. loggedIn starts the server and logs the app's own IM session in, so it runs
 * before any client is made against that server.
 */
package com.tencent.qcloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import cn.solnelor.syonline.testutil.Screens;

import com.tencent.TIMCallBack;
import com.tencent.qcloud.timchat.utils.IMUtils;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;

import standin.ImRelay;
import standin.StandInServer;

/** A second IM account, speaking the relay's protocol directly (the doctor's client); and a wait on the main looper. */
public class ImTestClient {
	private final String base;
	private final String session;

	public ImTestClient(StandInServer server, String identifier) throws Exception {
		base = "http://" + server.address();
		// The session from the login answer identifies this account in every later request.
		session = call("/im/login", new JSONObject().put("identifier", identifier).put("userSig", ImRelay.userSig(identifier)))
				.getString("session");
	}

	/** The messages queued for this account (waits up to a second for some). */
	public JSONArray poll() throws Exception {
		return call("/im/poll", new JSONObject()).getJSONArray("msgs");
	}

	public void send(String type, String peer, JSONObject... elems) throws Exception {
		// Each element becomes one entry of the message's elems array, in the order given.
		call("/im/send", new JSONObject().put("type", type).put("peer", peer).put("elems", new JSONArray(java.util.Arrays.asList(elems))));
	}

	public void join(String groupId) throws Exception {
		call("/im/join", new JSONObject().put("groupId", groupId));
	}

	public String upload(byte[] data) throws Exception {
		// The raw bytes are the POST body; the answer names the stored file by its uuid.
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/im/upload?session=" + session).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(data);
		}
		return new JSONObject(new String(read(c.getInputStream()), "UTF-8")).getString("uuid");
	}

	public byte[] download(String uuid) throws Exception {
		return read(new URL(base + "/im/file/" + uuid).openStream());
	}

	private JSONObject call(String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// put adds the session to the caller's own JSONObject before it is sent.
			out.write(body.put("session", session).toString().getBytes("UTF-8"));
		}
		JSONObject r = new JSONObject(new String(read(c.getInputStream()), "UTF-8"));
		// An answer with any code other than 0 fails the test, with the whole answer as the
		// message.
		assertTrue(r.toString(), r.getInt("code") == 0);
		return r;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads to the end of the stream, then closes it.
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	/** A fresh stand-in server with the app's settings pointing at it; the app's IM session logged in there as user. */
	public static StandInServer loggedIn(String user) throws InterruptedException {
		// Points the app at a new server first, so IMUtils logs in there; the wait ends when
		// onSuccess sets the flag, while onError throws with the code and description.
		StandInServer server = Screens.server();
		IMUtils.init(RuntimeEnvironment.getApplication());
		final boolean[] in = {false};
		IMUtils.setLogin(user, ImRelay.userSig(user), new TIMCallBack() {
			@Override public void onSuccess() { in[0] = true; }
			@Override public void onError(int code, String desc) { throw new AssertionError(code + " " + desc); }
		});
		await(user + " logged in", () -> in[0]);
		return server;
	}

	/**
	 * Runs the main looper with a 10 ms sleep between rounds for up to 20 s. After the loop the
	 * condition is checked once more, so a timeout fails with the message what.
	 */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(what, condition.getAsBoolean());
	}
}
