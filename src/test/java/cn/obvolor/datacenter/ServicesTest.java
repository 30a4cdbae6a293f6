/*
 * Exercises several data-center request classes against the server the rule starts for each test.
 * Each request is an anonymous subclass whose onSuccess and onFail forward to a StandIn.Result.
 * Wrapping the call in ok(...) or failed(...) then gives the test the success value or the failure
 * code directly. The tests cover a contacts download with a timestamp follow-up, the app and ROM
 * update checks, and the play refresher. The last test stops the server and checks how three
 * requests report the lost connection.
 */
package cn.obvolor.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obvolor.datacenter.cantacts.DownloadContactsData;
import cn.obvolor.datacenter.cantacts.data.ContanctsInfo;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.Login4Mobile;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.CheckROMVersion;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.GetNowMeetings;
import cn.obvolor.datacenter.meetingmanage.PlayInfo;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.datacenter.versionupdate.CheckAppVersion;
import cn.obvolor.datacenter.versionupdate.CheckAppVersionInfo;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.solnelor.syonline.testutil.Screens;
import cn.solnelor.syonline.testutil.StandIn;
import cn.solnelor.syonline.testutil.StandIn.Result;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Contacts download, the update checks, the play refresher, and calls to a stopped server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * JUnit applies this rule around every test; tests reach the server it holds through
	 * app.server.
	 */
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(StandIn::start, false);

	@Test
	public void contactsAreDownloadedWithTheirNumbersAndPhones() {
		// Logs in as the first account to get the access token that both contacts calls send.
		AccountInfo me = StandIn.login("13800000001", "doctor123");
		Result<List<ContanctsInfo>> r = new Result<>();
		// The first argument is the timestamp (the follow-up below passes c.timestamp there), so 0
		// asks for everything. ok returns the list that onSuccess handed to success, and exactly
		// one contact is expected for this account.
		List<ContanctsInfo> contacts = r.ok(new DownloadContactsData() {
			@Override protected void onSuccess(List<ContanctsInfo> l) { r.success(l); }
			@Override protected void onFail(int c, String i) { r.failure(c, i); }
		}.downloadContactsData(0, 1, 10, 0, me.accesstoken));
		assertEquals(1, contacts.size());
		ContanctsInfo c = contacts.get(0);
		assertEquals("60000002", c.nubeNumber);
		assertEquals("13800000002", c.number);
		assertEquals("李患者", c.nickName);
		assertEquals(1, c.ServiceType);
		// Asking again from the returned contact's timestamp is expected to give nothing newer.
		// The sync variant returns its list directly, so the anonymous subclass overrides no
		// callback.
		assertEquals(0, new DownloadContactsData() {
		}.downloadContactsDataSync(c.timestamp, 1, 10, 0, me.accesstoken).size());
	}

	@Test
	public void updateChecksAnswerFromTheReleasesTheServerHolds() {
		Result<CheckAppVersionInfo> old = new Result<>();
		// An installed 1.9.3 is expected to get checkValue 1 and install version 2.0.0. Asking
		// again from 2.0.0 itself gives checkValue 0.
		CheckAppVersionInfo update = old.ok(new CheckAppVersion() {
			@Override protected void onSuccess(CheckAppVersionInfo i) { old.success(i); }
			@Override protected void onFail(int c, String i) { old.failure(c, i); }
		}.checkVersion("1.9.3", "cn.solnelor.syonline", "mobile", "SyOnline"));
		assertEquals(1, update.checkValue);
		assertEquals("2.0.0", update.appInstallVersion);
		Result<CheckAppVersionInfo> latest = new Result<>();
		assertEquals(0, latest.ok(new CheckAppVersion() {
			@Override protected void onSuccess(CheckAppVersionInfo i) { latest.success(i); }
			@Override protected void onFail(int c, String i) { latest.failure(c, i); }
		}.checkVersion("2.0.0", "cn.solnelor.syonline", "mobile", "SyOnline")).checkValue);

		// ROM checks take their host from the static ConstConfig.romUpdateServerWebDomain, so it
		// is pointed at this test's server before the request is made.
		ConstConfig.romUpdateServerWebDomain = app.server.address() + "/RomUpdate";
		Result<Map<String, Object>> rom = new Result<>();
		// Device X1 at ROM 1.1 is expected to get update flag 1 and the file name X1-1.2.img in
		// the returned map.
		Map<String, Object> r = rom.ok(new CheckROMVersion() {
			@Override protected void onSuccess(Map<String, Object> m) { rom.success(m); }
			@Override protected void onFail(int c, String i) { rom.failure(c, i); }
		}.checkVersion("X1", "1.1"));
		assertEquals(1, r.get("update"));
		assertEquals("X1-1.2.img", r.get("file"));
	}

	@Test
	public void thePlayRefresherReportsTheRoomsSource() {
		Result<PlayInfo> r = new Result<>();
		// The refresher call for room 1 is expected to answer through onSuccess with opt 0 and a
		// poster path as the source.
		PlayInfo play = r.ok(new PlayRefresher() {
			@Override protected void onSuccess(PlayInfo p) { r.success(p); }
			@Override protected void onFail(int c, String i) { r.failure(c, i); }
		}.playrefresher(1, -1, null));
		assertEquals(0, play.getOpt());
		assertEquals("/headimg/poster1.jpg", play.getSource());
	}

	@Test
	public void aStoppedServerComesBackThroughOnFailAsANetworkError() {
		// Once the server is stopped, each request below fails at the connection, and the failure
		// arrives through onFail instead of an exception.
		app.server.stop();
		Result<AccountInfo> login = new Result<>();
		int code = login.failed(new Login4Mobile() {
			@Override protected void onSuccess(AccountInfo a) { login.success(a); }
			@Override protected void onFail(int c, String i) { login.failure(c, i); }
		}.login("13800000001", "x", "ANDROID_JIHY"));
		// The connection failure maps to HttpErrorCode.SERVER_WRONG, and checkNetworkError classes
		// that code as a network error.
		assertEquals(HttpErrorCode.SERVER_WRONG, code);
		assertTrue(HttpErrorCode.checkNetworkError(code));
		Result<MeetingInfomation> info = new Result<>();
		// Meeting info and the current-meetings list are expected to fail with the same code as
		// login.
		assertEquals(HttpErrorCode.SERVER_WRONG, info.failed(new GetMeetingInfomation() {
			@Override protected void onSuccess(MeetingInfomation i) { info.success(i); }
			@Override protected void onFail(int c, String i) { info.failure(c, i); }
		}.getMeetingInfomation(10000001)));
		Result<List<GetMeetingInfo>> now = new Result<>();
		assertEquals(HttpErrorCode.SERVER_WRONG, now.failed(new GetNowMeetings() {
			@Override protected void onSuccess(List<GetMeetingInfo> l) { now.success(l); }
			@Override protected void onFail(int c, String i) { now.failure(c, i); }
		}.getNowMeetings("t")));
	}
}
