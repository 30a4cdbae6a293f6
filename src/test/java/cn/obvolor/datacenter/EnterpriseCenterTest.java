/*
 * Robolectric tests of the enterprise user-center calls against the server that the Screens.Fresh
 * rule starts. Each call is an anonymous subclass whose onSuccess and onFail feed a Result. The
 * test reads that Result as either a delivered value or a failure code. It then inspects the
 * server's state to confirm what the call stored: issued tokens, bound names, nicknames and head
 * image URLs.
 */
package cn.obvolor.datacenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.EnterpriseMemberLogin;
import cn.obvolor.datacenter.enterprisecenter.Login4Mobile;
import cn.obvolor.datacenter.enterprisecenter.SearchAccount;
import cn.obvolor.datacenter.enterprisecenter.SetAccountAttr;
import cn.obvolor.datacenter.enterprisecenter.SetAccountImg;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.enterprisecenter.data.DeviceType;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.datacenter.meetingmanage.BindToken;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.datacenter.uploadimg.UpLoadImg;
import cn.obvolor.datacenter.usercenter.AcquireAccountInfo;
import cn.solnelor.syonline.testutil.Screens;
import cn.solnelor.syonline.testutil.StandIn;
import cn.solnelor.syonline.testutil.StandIn.Result;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DataCenter;
import standin.State;

/** Boot parameters, login, token binding and the account calls of the enterprise user center. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseCenterTest {
	/**
	 * The rule supplies app.server, started through StandIn.start, for each test method.
	 */
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(StandIn::start, false);

	@Test
	public void bootParametersPointAtTheServerAndTheAccountLogsInAndBinds() {
		// The slave meeting-management prefix must point at this test's server, ending with a
		// slash.
		assertEquals("http://" + app.server.address() + "/", ConstConfig.getSlaveMeetingManagementHttpUrlPrefix());

		Result<AccountInfo> wrong = new Result<>();
		// Logging in with the md5 of a wrong password must fail with WRONG_PASSWORD rather than
		// deliver an account.
		assertEquals(DataCenter.WRONG_PASSWORD, wrong.failed(new Login4Mobile() {
			@Override protected void onSuccess(AccountInfo a) { wrong.success(a); }
			@Override protected void onFail(int c, String i) { wrong.failure(c, i); }
		}.login("13800000001", State.md5("nope"), DeviceType.ANDROID_JIHY)));

		AccountInfo me = StandIn.login("13800000001", "doctor123");
		assertEquals("60000001", me.nubeNumber);
		assertEquals("王医生", me.nickName);
		// The server maps the issued access token back to the account's nube number.
		assertEquals("60000001", app.server.state().tokens.get(me.accesstoken));

		Result<ResponseEmpty> bind = new Result<>();
		// Binding must succeed, after which the server records the nickname against the nube
		// number.
		assertNull(bind.ok(new BindToken() {
			@Override protected void onSuccess(ResponseEmpty r) { bind.success(r); }
			@Override protected void onFail(int c, String i) { bind.failure(c, i); }
		}.bindToken(me.nubeNumber, me.accesstoken, "王医生")));
		assertEquals("王医生", app.server.state().bound.get("60000001"));
	}

	@Test
	public void memberLoginAndAccountInfoComeFromTheTokenOrTheImei() throws Exception {
		AccountInfo me = StandIn.login("60000002", "patient123");
		Result<AccountInfo> byToken = new Result<>();
		// The same account must be reached two ways: from its access token, and from a device
		// identifier plus device type.
		assertEquals("李患者", byToken.ok(new EnterpriseMemberLogin() {
			@Override protected void onSuccess(AccountInfo a) { byToken.success(a); }
			@Override protected void onFail(int c, String i) { byToken.failure(c, i); }
		}.login(me.accesstoken)).nickName);
		Result<AccountInfo> byImei = new Result<>();
		assertEquals("60000002", byImei.ok(new EnterpriseMemberLogin() {
			@Override protected void onSuccess(AccountInfo a) { byImei.success(a); }
			@Override protected void onFail(int c, String i) { byImei.failure(c, i); }
		}.login("860000000000002", DeviceType.ANDROID_JIHY)).nubeNumber);

		Result<JSONObject> info = new Result<>();
		// Account info arrives as raw JSON, with the mobile nested under userInfo.
		assertEquals("13800000002", info.ok(new AcquireAccountInfo() {
			@Override protected void onSuccess(JSONObject o) { info.success(o); }
			@Override protected void onFail(int c, String i) { info.failure(c, i); }
		}.acquireAccountInfo(me.accesstoken)).getJSONObject("userInfo").getString("mobile"));
	}

	@Test
	public void searchFindsAccountsByNumberOrMobileAndTheNameAndHeadImageAreSet() throws Exception {
		Result<List<Users>> found = new Result<>();
		List<Users> users = found.ok(new SearchAccount() {
			@Override protected void onSuccess(List<Users> u) { found.success(u); }
			@Override protected void onFail(int c, String i) { found.failure(c, i); }
		}.searchAccount(new String[] {"60000001", "13800000002", "19900000000"}));
		assertEquals(2, users.size());
		assertEquals("李患者", users.get(1).nickName);
		assertEquals(1, users.get(1).serviceType);
		// The synchronous variant returns the list directly, with no callbacks.
		assertEquals(1, new SearchAccount().searchAccountSync(new String[] {"13800000001"}).size());

		AccountInfo me = StandIn.login("13800000001", "doctor123");
		Result<ResponseEmpty> name = new Result<>();
		name.ok(new SetAccountAttr() {
			@Override protected void onSuccess(ResponseEmpty r) { name.success(r); }
			@Override protected void onFail(int c, String i) { name.failure(c, i); }
		}.setAccountAttr("王医生 100%", me.accesstoken));
		assertEquals("王医生 100%", app.server.state().account("60000001").nickname);

		// Small fixed byte array uploaded as head.jpg; only its exact round trip is checked.
		byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
		Result<String> up = new Result<>();
		new UpLoadImg() {
			@Override protected void onSuccess(String body) { up.success(body); }
			// UpLoadImg's failure callback carries only a code, so no info text is passed on.
			@Override protected void onFail(int c) { up.failure(c, null); }
		}.upload("http://" + app.server.address() + "/HeadUpload", "file", new ByteArrayBody(jpeg, "head.jpg"));
		// The upload reply is JSON. Its bigImagePath is downloaded to confirm the server serves
		// back the exact uploaded bytes.
		String head = new JSONObject(up.ok(0)).getString("bigImagePath");
		try (InputStream in = new URL(head).openStream()) {
			assertArrayEquals(jpeg, in.readAllBytes());
		}
		Result<ResponseEmpty> img = new Result<>();
		// Setting the account image to the uploaded URL must update the server's record for that
		// account.
		img.ok(new SetAccountImg() {
			@Override protected void onSuccess(ResponseEmpty r) { img.success(r); }
			@Override protected void onFail(int c, String i) { img.failure(c, i); }
		}.setAccountImg(head, me.accesstoken));
		assertEquals(head, app.server.state().account("60000001").headUrl);
	}
}
