package cn.solnelor.syonline.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.Login4Mobile;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.enterprisecenter.data.DeviceType;
import cn.obvolor.datacenter.meetingmanage.AcquireParameter;

import cn.solnelor.syonline.StartApp;

import java.util.Arrays;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.State;
import standin.StandInServer;

/** Starts a stand-in server and points the data layer at it; collects the callbacks of its calls. */
public final class StandIn {

	private StandIn() {
	}

	/**
	 * A fresh server; ConstConfig is filled from its NPS answer (fetched with AcquireParameter, as
	 * the boot does). The play domain, which the boot takes from the settings, is the server too.
	 */
	public static StandInServer start() throws Exception {
		StandInServer s = StandInServer.start(0);
		StartApp.onWifi(RuntimeEnvironment.getApplication());
		ConstConfig.npsWebDomain = s.address();
		ConstConfig.slaveNpsWebDomain = s.address();
		Result<JSONObject> nps = new Result<>();
		JSONObject params = nps.ok(new AcquireParameter() {
			@Override protected void onSuccess(JSONObject o) { nps.success(o); }
			@Override protected void onFail(int c, String i) { nps.failure(c, i); }
		}.acquire(Arrays.asList("X1MeetingCommon", "X1MeetingAppUpdate", "X1MeetingMediaPlay", "X1MeetingHelp",
				"JustMeetingLogUpload"), "ANDROID", "SN0001")).getJSONObject("paramList");
		JSONObject common = new JSONObject(params.get("X1MeetingCommon").toString());
		JSONObject update = new JSONObject(params.get("X1MeetingAppUpdate").toString());
		ConstConfig.masterBmsWebDomain = common.getString("MS_URL");
		ConstConfig.slaveBmsWebDomain = common.getString("SLAVE_MS_URL");
		ConstConfig.enterPriseUserCenterWebDomain = common.getString("EUC_URL");
		ConstConfig.personalUserCenterWebDomain = common.getString("PUC_URL");
		ConstConfig.personalContactWebDomain = common.getString("Persion_Contact_URL");
		ConstConfig.masterAppUpdateServerWebDomain = update.getString("ServerUrl");
		ConstConfig.slaveAppUpdateServerWebDomain = update.getString("SLAVE_ServerUrl");
		ConstConfig.PlayDomain = s.address();
		return s;
	}

	/** Logs in through Login4Mobile with a plain password. */
	public static AccountInfo login(String account, String password) {
		Result<AccountInfo> r = new Result<>();
		return r.ok(new Login4Mobile() {
			@Override protected void onSuccess(AccountInfo a) { r.success(a); }
			@Override protected void onFail(int c, String i) { r.failure(c, i); }
		}.login(account, State.md5(password), DeviceType.ANDROID_JIHY));
	}

	/** The one callback of a call, waited for on the main looper. */
	public static class Result<T> {
		private boolean done;
		private T value;
		private Integer code;

		public void success(T v) {
			settle();
			value = v;
		}

		public void failure(int statusCode, String info) {
			settle();
			code = statusCode;
		}

		private void settle() {
			if (done) {
				fail("a second callback");
			}
			done = true;
		}

		/** The call started (returned 0) and came back through onSuccess. */
		public T ok(int started) {
			await(started);
			assertNull("onFail " + code, code);
			return value;
		}

		/** The call started and came back through onFail; its code. */
		public int failed(int started) {
			await(started);
			assertNotNull("onSuccess", code);
			return code;
		}

		private void await(int started) {
			assertEquals("started", 0, started);
			Screens.until(() -> done);
		}
	}
}
