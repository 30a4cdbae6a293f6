/*
 * Robolectric tests of the meeting-management calls. setUp starts a server and logs in a doctor
 * and a patient account. The doctor then creates a reserve meeting with password 1234 that invites
 * the patient. Each test drives one group of calls against that meeting, reading results through
 * Result and checking the server's state, and tearDown stops the server. Two tests look at timing:
 * one adds a second server as master to see whose answer is delivered, and one reuses cancelled
 * call objects.
 */
package cn.obvolor.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.Authentication;
import cn.obvolor.datacenter.meetingmanage.BindOnAccount;
import cn.obvolor.datacenter.meetingmanage.CheckHasMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.CheckMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.ClientReportInfo;
import cn.obvolor.datacenter.meetingmanage.CreateMeeting;
import cn.obvolor.datacenter.meetingmanage.EditMeeting;
import cn.obvolor.datacenter.meetingmanage.FeedBack;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInvitationSMS;
import cn.obvolor.datacenter.meetingmanage.GetMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.GetMeetingZBInvitationContent;
import cn.obvolor.datacenter.meetingmanage.GetMeetings;
import cn.obvolor.datacenter.meetingmanage.GetNowMeetings;
import cn.obvolor.datacenter.meetingmanage.GetTerminalInfo;
import cn.obvolor.datacenter.meetingmanage.GetTimeNow;
import cn.obvolor.datacenter.meetingmanage.GetZBForwardURL;
import cn.obvolor.datacenter.meetingmanage.ModifyMeetingInviters;
import cn.obvolor.datacenter.meetingmanage.RefillToken;
import cn.obvolor.datacenter.meetingmanage.ResetMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.SendSMS;
import cn.obvolor.datacenter.meetingmanage.VerifyMeetingNo;
import cn.obvolor.datacenter.meetingmanage.data.CheckHasMeetingPwdInfo;
import cn.obvolor.datacenter.meetingmanage.data.CheckMeetingPwdInfo;
import cn.obvolor.datacenter.meetingmanage.data.DeviceResolutionType;
import cn.obvolor.datacenter.meetingmanage.data.GetMeetingPwdInfo;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfo;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInvitationSMSInfo;
import cn.obvolor.datacenter.meetingmanage.data.MeetingZBInvitationInfo;
import cn.obvolor.datacenter.meetingmanage.data.ResetMeetingPwdInfo;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.solnelor.syonline.testutil.Screens;
import cn.solnelor.syonline.testutil.StandIn;
import cn.solnelor.syonline.testutil.StandIn.Result;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DataCenter;
import standin.StandInServer;

/** The meeting management calls, on a meeting the doctor creates and the patient is invited to. */
@RunWith(RobolectricTestRunner.class)
public class MeetingManageTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test begins with fresh server state.
	 */
	private StandInServer server;
	private AccountInfo doctor, patient;
	/**
	 * The meeting id parsed from the create reply; every test works on this meeting.
	 */
	private int id;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		doctor = StandIn.login("13800000001", "doctor123");
		patient = StandIn.login("13800000002", "patient123");
		Result<MeetingInfo> created = new Result<>();
		// The meeting is created with the doctor's token, with the patient as the only invitee and
		// "1234" as its password.
		MeetingInfo m = created.ok(new CreateMeeting() {
			@Override protected void onSuccess(MeetingInfo i) { created.success(i); }
			@Override protected void onFail(int c, String i) { created.failure(c, i); }
		}.createMeeting(CreateMeeting.MEETING_APP_GALNEFEN_CONSULTATION, "术后随访", "1234",
				Arrays.asList(patient.nubeNumber), doctor.accesstoken, CreateMeeting.MEETINGTYPE_RESERVE,
				"2099-05-01 10:00", "2"));
		// The creator's nube number becomes the meeting's admin.
		assertEquals(doctor.nubeNumber, m.adminPhoneId);
		// The reply carries the id as a string, while the later calls take an int.
		id = Integer.parseInt(m.meetingId);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aCreatedMeetingIsListedFoundEditedAndVerified() {
		Result<List<GetMeetingInfo>> now = new Result<>();
		List<GetMeetingInfo> list = now.ok(new GetNowMeetings() {
			@Override protected void onSuccess(List<GetMeetingInfo> l) { now.success(l); }
			@Override protected void onFail(int c, String i) { now.failure(c, i); }
		}.getNowMeetings(patient.accesstoken));
		// The patient sees two current meetings. The first, 10000001, is already on the server;
		// the second is the new one, which reports a password.
		assertEquals(2, list.size());
		assertEquals(10000001, list.get(0).meetingId);
		assertEquals(id, list.get(1).meetingId);
		assertEquals(1, list.get(1).hasMeetingPwd);

		Result<MeetingInfomation> info = new Result<>();
		MeetingInfomation mi = info.ok(new GetMeetingInfomation() {
			@Override protected void onSuccess(MeetingInfomation i) { info.success(i); }
			@Override protected void onFail(int c, String i) { info.failure(c, i); }
		}.getMeetingInfomation(id));
		assertEquals("术后随访", mi.topic);
		assertEquals(2, mi.meetingStatus);
		assertEquals(doctor.nubeNumber, mi.meetingHost);
		// Times come back as numeric strings, and the end must be exactly 7200 after the start.
		assertEquals(Long.parseLong(mi.expectStarttime) + 7200, Long.parseLong(mi.expectEndtime));
		Result<MeetingInfomation> unknown = new Result<>();
		// An id the server does not know fails with NO_MEETING instead of delivering info.
		assertEquals(DataCenter.NO_MEETING, unknown.failed(new GetMeetingInfomation() {
			@Override protected void onSuccess(MeetingInfomation i) { unknown.success(i); }
			@Override protected void onFail(int c, String i) { unknown.failure(c, i); }
		}.getMeetingInfomation(99999999)));

		Result<ResponseEmpty> edit = new Result<>();
		edit.ok(new EditMeeting() {
			@Override protected void onSuccess(ResponseEmpty r) { edit.success(r); }
			@Override protected void onFail(int c, String i) { edit.failure(c, i); }
		}.editMeeting(patient.accesstoken, id, "13900000009"));
		// The patient's edit stores the given phone number as that patient's contact in the
		// meeting.
		assertEquals("13900000009", server.state().meeting(id).userContacts.get(patient.nubeNumber));

		Result<ResponseEmpty> inviters = new Result<>();
		inviters.ok(new ModifyMeetingInviters() {
			@Override protected void onSuccess(ResponseEmpty r) { inviters.success(r); }
			@Override protected void onFail(int c, String i) { inviters.failure(c, i); }
		}.modifymeetingInviter(1, "HVS", doctor.accesstoken, id, Collections.<String>emptyList(),
				Arrays.asList("13900000009")));
		// The call passes an empty invitee list and one phone number. Afterwards the meeting has
		// no invitees, and that phone's first SMS mentions the meeting id.
		assertEquals(Collections.emptyList(), server.state().meeting(id).invited);
		assertTrue(server.state().sms.get("13900000009").get(0).contains(String.valueOf(id)));

		Result<ResponseEmpty> verify = new Result<>();
		// After the patient verifies the meeting number, getMeetings for the patient and that
		// phone reports a count of 1.
		verify.ok(new VerifyMeetingNo() {
			@Override protected void onSuccess(ResponseEmpty r) { verify.success(r); }
			@Override protected void onFail(int c, String i) { verify.failure(c, i); }
		}.verifymeetingNo(patient.accesstoken, id));
		Result<Map<String, Object>> reserved = new Result<>();
		assertEquals(1, reserved.ok(new GetMeetings() {
			@Override protected void onSuccess(Map<String, Object> m) { reserved.success(m); }
			@Override protected void onFail(int c, String i) { reserved.failure(c, i); }
		}.getMeetings(patient.accesstoken, "13900000009")).get("count"));
	}

	@Test
	public void theMeetingPasswordIsCheckedAndOnlyTheHostReadsOrResetsIt() {
		Result<CheckHasMeetingPwdInfo> has = new Result<>();
		CheckHasMeetingPwdInfo h = has.ok(new CheckHasMeetingPwd() {
			// Calling super.onSuccess keeps CheckHasMeetingPwd's own success handling before the
			// result is recorded.
			@Override protected void onSuccess(CheckHasMeetingPwdInfo i) { super.onSuccess(i); has.success(i); }
			@Override protected void onFail(int c, String i) { has.failure(c, i); }
		}.checkHasMeetingPwd(id));
		assertEquals(1, h.hasMeetingPwd);
		assertEquals(doctor.nubeNumber, h.meetingHost);

		Result<CheckMeetingPwdInfo> wrong = new Result<>();
		// A wrong password fails with DENIED, while the right one succeeds with rc 0.
		assertEquals(DataCenter.DENIED, wrong.failed(new CheckMeetingPwd() {
			@Override protected void onSuccess(CheckMeetingPwdInfo i) { wrong.success(i); }
			@Override protected void onFail(int c, String i) { wrong.failure(c, i); }
		}.checkMeetingPwd(patient.accesstoken, id, "0000")));
		Result<CheckMeetingPwdInfo> right = new Result<>();
		assertEquals(0, right.ok(new CheckMeetingPwd() {
			@Override protected void onSuccess(CheckMeetingPwdInfo i) { right.success(i); }
			@Override protected void onFail(int c, String i) { right.failure(c, i); }
		}.checkMeetingPwd(patient.accesstoken, id, "1234")).rc);

		Result<GetMeetingPwdInfo> notHost = new Result<>();
		// Only the host may read the password. The patient is DENIED, while the doctor resets it
		// to 5678 and then reads 5678 back.
		assertEquals(DataCenter.DENIED, notHost.failed(new GetMeetingPwd() {
			@Override protected void onSuccess(GetMeetingPwdInfo i) { notHost.success(i); }
			@Override protected void onFail(int c, String i) { notHost.failure(c, i); }
		}.getMeetingPwd(patient.accesstoken, id)));
		Result<ResetMeetingPwdInfo> reset = new Result<>();
		assertEquals(0, reset.ok(new ResetMeetingPwd() {
			@Override protected void onSuccess(ResetMeetingPwdInfo i) { reset.success(i); }
			@Override protected void onFail(int c, String i) { reset.failure(c, i); }
		}.resetMeetingPwd(doctor.accesstoken, id, "5678")).rc);
		Result<GetMeetingPwdInfo> pwd = new Result<>();
		assertEquals("5678", pwd.ok(new GetMeetingPwd() {
			@Override protected void onSuccess(GetMeetingPwdInfo i) { pwd.success(i); }
			@Override protected void onFail(int c, String i) { pwd.failure(c, i); }
		}.getMeetingPwd(doctor.accesstoken, id)).meetingPwd);
	}

	@Test
	public void aMasterThatDoesNotKnowTheMeetingLeavesTheAnswerToTheSlave() {
		// A second server with separate state, so the meeting created in setUp is unknown there.
		StandInServer master = StandInServer.start(0); // its own state: no such meeting there
		// Pointing the master domain at the second server brings a master answer into
		// checkHasMeetingPwd.
		ConstConfig.masterBmsWebDomain = master.address();
		Result<CheckHasMeetingPwdInfo> has = new Result<>();
		CheckHasMeetingPwd check = new CheckHasMeetingPwd() {
			@Override protected void onSuccess(CheckHasMeetingPwdInfo i) { super.onSuccess(i); has.success(i); }
			@Override protected void onFail(int c, String i) { has.failure(c, i); }
		};
		// checkHasMeetingPwd returns 0 at once. The test holds the slave state's lock for about a
		// second before it reads the delivered answer.
		synchronized (server.state()) { // the slave answers after the master's "invalid meeting number"
			assertEquals(0, check.checkHasMeetingPwd(id));
			long answered = System.currentTimeMillis() + 1000;
			Screens.until(() -> System.currentTimeMillis() > answered);
		}
		// The answer delivered is that the meeting has a password, even though the master does not
		// know the meeting.
		assertEquals(1, has.ok(0).hasMeetingPwd);
		master.stop();
	}

	@Test
	public void aCallCancelledAndRunAgainOnTheSameObjectAnswersOnce() {
		// Each run installs a new Result that the same two callback objects then write into, which
		// AtomicReference makes possible from inside the anonymous classes.
		AtomicReference<Result<List<GetMeetingInfo>>> now = new AtomicReference<>();
		GetNowMeetings list = new GetNowMeetings() {
			@Override protected void onSuccess(List<GetMeetingInfo> l) { now.get().success(l); }
			@Override protected void onFail(int c, String i) { now.get().failure(c, i); }
		};
		AtomicReference<Result<GetMeetingPwdInfo>> pwd = new AtomicReference<>();
		GetMeetingPwd get = new GetMeetingPwd() {
			@Override protected void onSuccess(GetMeetingPwdInfo i) { pwd.get().success(i); }
			@Override protected void onFail(int c, String i) { pwd.get().failure(c, i); }
		};
		// Both runs use the same two call objects, so the second run checks that calls cancelled
		// at the end of the first still answer when run again.
		for (int run = 0; run < 2; run++) {
			now.set(new Result<>());
			pwd.set(new Result<>());
			assertEquals(2, now.get().ok(list.getNowMeetings(patient.accesstoken)).size());
			assertEquals("1234", pwd.get().ok(get.getMeetingPwd(doctor.accesstoken, id)).meetingPwd);
			// Waiting a second lets the later reply arrive while this run's Result is still
			// installed. A second answer therefore lands in this run, not the next.
			long settled = System.currentTimeMillis() + 1000; // master and slave both answer
			Screens.until(() -> System.currentTimeMillis() > settled);
			list.cancel();
			get.cancel();
		}
	}

	@Test
	public void invitationsAreBuiltFromTheMeetingAndTextsAreSent() {
		Result<MeetingInvitationSMSInfo> sms = new Result<>();
		MeetingInvitationSMSInfo text = sms.ok(new GetMeetingInvitationSMS() {
			@Override protected void onSuccess(MeetingInvitationSMSInfo i) { sms.success(i); }
			@Override protected void onFail(int c, String i) { sms.failure(c, i); }
		}.getMeetingInvitationSMS("HVS", GetMeetingInvitationSMS.MEETINGTYPE_RESERVE, id, doctor.nubeNumber, "王医生"));
		// The text must open with the inviter's name, the reserve-meeting wording, the topic and
		// the meeting id. It must also contain the start time given at creation and end with the
		// share-page link for that id.
		assertTrue(text.invitationSMS, text.invitationSMS.startsWith("王医生邀请您参加预约会议“术后随访”，会议号：" + id));
		assertTrue(text.invitationSMS.contains("2099-05-01 10:00")
				&& text.invitationSMS.endsWith("/pageshare/PageShare?id=" + id));

		Result<MeetingZBInvitationInfo> zb = new Result<>();
		MeetingZBInvitationInfo live = zb.ok(new GetMeetingZBInvitationContent() {
			@Override protected void onSuccess(MeetingZBInvitationInfo i) { zb.success(i); }
			@Override protected void onFail(int c, String i) { zb.failure(c, i); }
		}.getMeetingZBInvitationContent(id, doctor.nubeNumber, "王医生"));
		// The live invitation text mentions the topic, and its URL ends with the meeting id.
		assertTrue(live.invitationSMS.contains("术后随访") && live.zbURL.endsWith("id=" + id));
		Result<String> forward = new Result<>();
		assertTrue(forward.ok(new GetZBForwardURL() {
			@Override protected void onSuccess(String u) { forward.success(u); }
			@Override protected void onFail(int c, String i) { forward.failure(c, i); }
		}.getZBForwardUrl("2")).startsWith("http://" + server.address() + "/"));

		// SendSMS uses the ResponseEmpty from the meetingmanage package, not the data one imported
		// above, hence the full name.
		Result<cn.obvolor.datacenter.meetingmanage.ResponseEmpty> send = new Result<>();
		send.ok(new SendSMS() {
			@Override protected void onSuccess(cn.obvolor.datacenter.meetingmanage.ResponseEmpty r) { send.success(r); }
			@Override protected void onFail(int c, String i) { send.failure(c, i); }
		}.sendSMS(doctor.accesstoken, "13800000001", text.invitationSMS));
		// The server records exactly this one text for that number.
		assertEquals(Arrays.asList(text.invitationSMS), server.state().sms.get("13800000001"));
	}

	@Test
	public void feedbackReportsTerminalTimeTokenAndPhoneCallsReachTheServer() throws Exception {
		Result<ResponseEmpty> feedback = new Result<>();
		feedback.ok(new FeedBack() {
			@Override protected void onSuccess(ResponseEmpty r) { feedback.success(r); }
			@Override protected void onFail(int c, String i) { feedback.failure(c, i); }
		}.StoreFeedbackText("视频卡顿"));
		// The server stores the feedback text unchanged.
		assertEquals(Arrays.asList("视频卡顿"), server.state().feedback);
		Result<ResponseEmpty> report = new Result<>();
		report.ok(new ClientReportInfo() {
			@Override protected void onSuccess(ResponseEmpty r) { report.success(r); }
			@Override protected void onFail(int c, String i) { report.failure(c, i); }
		}.submitInfo("{\"event\":\"join\",\"meetingId\":" + id + "}"));
		// Reports are kept as raw JSON strings, and the first one must carry the join event.
		assertEquals("join", new JSONObject(server.state().reports.get(0)).getString("event"));

		Result<DeviceResolutionType> terminal = new Result<>();
		// Terminal name "n8" must come back as DeviceResolutionType.hdpi.
		assertEquals(DeviceResolutionType.hdpi, terminal.ok(new GetTerminalInfo() {
			@Override protected void onSuccess(DeviceResolutionType t) { terminal.success(t); }
			@Override protected void onFail(int c, String i) { terminal.failure(c, i); }
		}.getterminalinfo("n8")));
		Result<String> time = new Result<>();
		assertTrue(time.ok(new GetTimeNow() {
			@Override protected void onSuccess(String t) { time.success(t); }
			@Override protected void onFail(int c, String i) { time.failure(c, i); }
		}.getTime()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		Result<JSONObject> refill = new Result<>();
		// Refilling the doctor's token returns that same token.
		assertEquals(doctor.accesstoken, refill.ok(new RefillToken() {
			@Override protected void onSuccess(JSONObject o) { refill.success(o); }
			@Override protected void onFail(int c, String i) { refill.failure(c, i); }
		}.refill(doctor.accesstoken)).getString("token"));
		Result<JSONObject> auth = new Result<>();
		String token = auth.ok(new Authentication() {
			@Override protected void onSuccess(JSONObject o) { auth.success(o); }
			@Override protected void onFail(int c, String i) { auth.failure(c, i); }
		}.authenticate("60000002")).getString("token");
		// authenticate issues a new token, which the server maps to the given number.
		assertEquals("60000002", server.state().tokens.get(token));
		Result<JSONObject> bind = new Result<>();
		// Binding this device identifier must return phoneId 60000001.
		assertEquals("60000001", bind.ok(new BindOnAccount() {
			@Override protected void onSuccess(JSONObject o) { bind.success(o); }
			@Override protected void onFail(int c, String i) { bind.failure(c, i); }
		}.bind("860000000000001")).getString("phoneId"));
	}

	@Test
	public void aReplyThatIsNotJsonFailsTheCall() {
		// The callService handler is swapped for one that returns an HTML page with status 200.
		// This checks that a reply which is not JSON is reported as a failure.
		server.http().removeContext("/MeetingManage/callService");
		server.http().createContext("/MeetingManage/callService", ex -> StandInServer.reply(ex, 200, "text/html",
				"<html><body>系统维护中</body></html>".getBytes(StandardCharsets.UTF_8)));
		Result<ResponseEmpty> verify = new Result<>();
		verify.failed(new VerifyMeetingNo() {
			@Override protected void onSuccess(ResponseEmpty r) { verify.success(r); }
			@Override protected void onFail(int c, String i) { verify.failure(c, i); }
		}.verifymeetingNo(patient.accesstoken, id));
	}
}
