/*
 * Drives the personal user-center requests against the server the rule starts. It reads the SMS
 * codes that the server records in its state rather than a phone. One test registers a mobile
 * number, resends the activation code, is refused with a wrong code, activates with the real one
 * and logs in. It then fetches a number that no account holds yet. The other test is refused a
 * reset code for an unknown mobile, then resets a known account's password with its texted code.
 * It authorizes with that password, changes it again, and sets the nickname and head image by
 * token, checking each change in the server state.
 */
package cn.obvolor.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.datacenter.usercenter.ActivateAccount;
import cn.obvolor.datacenter.usercenter.Authorize;
import cn.obvolor.datacenter.usercenter.ChangePassword;
import cn.obvolor.datacenter.usercenter.GetNubeNumberList;
import cn.obvolor.datacenter.usercenter.ReSendActivateCode;
import cn.obvolor.datacenter.usercenter.RegisterAccount;
import cn.obvolor.datacenter.usercenter.ResetPassword;
import cn.obvolor.datacenter.usercenter.SendCodeForResetPwd;
import cn.obvolor.datacenter.usercenter.SetAccountAttr;
import cn.obvolor.datacenter.usercenter.data.BasicInfo;
import cn.obvolor.datacenter.usercenter.data.NubeNumberInfo;
import cn.obvolor.datacenter.usercenter.data.UserInfo;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.solnelor.syonline.testutil.Screens;
import cn.solnelor.syonline.testutil.StandIn;
import cn.solnelor.syonline.testutil.StandIn.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DataCenter;
import standin.State;

/** The personal user center: registration, activation, password reset and change, account attributes. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * JUnit applies this rule around every test; the tests inspect the recorded SMS, tokens and
	 * accounts through app.server.state().
	 */
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(StandIn::start, false);

	/**
	 * Takes the latest message recorded for the mobile and returns the text after its first ": ".
	 * For example, a recorded "code: 123456" gives "123456". This assumes the code is the rest of
	 * the message after that separator.
	 */
	private String codeSentTo(String mobile) {
		String last = app.server.state().sms.get(mobile).get(app.server.state().sms.get(mobile).size() - 1);
		return last.substring(last.indexOf(": ") + 2);
	}

	@Test
	public void aRegisteredAccountIsActivatedWithTheTextedCodeAndLogsIn() {
		Result<ResponseEmpty> reg = new Result<>();
		// The password goes over as State.md5 of the plain text, while StandIn.login later takes
		// the plain text itself.
		reg.ok(new RegisterAccount() {
			@Override protected void onSuccess(ResponseEmpty r) { reg.success(r); }
			@Override protected void onFail(int c, String i) { reg.failure(c, i); }
		}.registerAccount("mobile", "13700000003", State.md5("newpass1"), null, "860000000000003", "prod002", "ANDROID_JIHY"));
		Result<ResponseEmpty> resend = new Result<>();
		resend.ok(new ReSendActivateCode() {
			@Override protected void onSuccess(ResponseEmpty r) { resend.success(r); }
			@Override protected void onFail(int c, String i) { resend.failure(c, i); }
		}.reSendActivateCode("13700000003", "prod002"));
		// Registration and the resend each record one message, so two are expected; codeSentTo
		// picks the later of them.
		assertEquals(2, app.server.state().sms.get("13700000003").size());

		Result<UserInfo> wrong = new Result<>();
		// A wrong code fails with DataCenter.WRONG_CODE, and the real code still activates the
		// account afterwards.
		assertEquals(DataCenter.WRONG_CODE, wrong.failed(new ActivateAccount() {
			@Override protected void onSuccess(UserInfo u) { wrong.success(u); }
			@Override protected void onFail(int c, String i) { wrong.failure(c, i); }
		}.activateAccount("13700000003", "x", "prod002")));
		Result<UserInfo> act = new Result<>();
		UserInfo user = act.ok(new ActivateAccount() {
			@Override protected void onSuccess(UserInfo u) { act.success(u); }
			@Override protected void onFail(int c, String i) { act.failure(c, i); }
		}.activateAccount("13700000003", codeSentTo("13700000003"), "prod002"));
		assertEquals("13700000003", user.mobile);
		// Logging in with the plain password reaches the same number that activation returned.
		assertEquals(user.nubeNumber, StandIn.login("13700000003", "newpass1").nubeNumber);

		Result<NubeNumberInfo> numbers = new Result<>();
		// The fetched number must be eight digits and come with a non-empty token, and the state
		// must hold no account for it.
		NubeNumberInfo n = numbers.ok(new GetNubeNumberList() {
			@Override protected void onSuccess(NubeNumberInfo i) { numbers.success(i); }
			@Override protected void onFail(int c, String i) { numbers.failure(c, i); }
		}.getNubeNumberList("860000000000004", "mobile", 3, GetNubeNumberList.USERTYPE_JIHUIYI));
		assertTrue(n.nubeNumber.matches("\\d{8}") && !n.token.isEmpty());
		assertEquals(null, app.server.state().account(n.nubeNumber));
	}

	@Test
	public void thePasswordIsResetWithTheTextedCodeThenChangedAndTheAccountRenamed() {
		// 13800000004's account has no REST user (a REST user's reset sets that user's password: FeedbackAndResetTest)
		Result<ResponseEmpty> none = new Result<>();
		// A mobile with no account is refused with DataCenter.UNREGISTERED.
		assertEquals(DataCenter.UNREGISTERED, none.failed(new SendCodeForResetPwd() {
			@Override protected void onSuccess(ResponseEmpty r) { none.success(r); }
			@Override protected void onFail(int c, String i) { none.failure(c, i); }
		}.sendCodeForResetPwd("13100000000", "all", SendCodeForResetPwd.ProductType_HVS)));
		Result<ResponseEmpty> send = new Result<>();
		send.ok(new SendCodeForResetPwd() {
			@Override protected void onSuccess(ResponseEmpty r) { send.success(r); }
			@Override protected void onFail(int c, String i) { send.failure(c, i); }
		}.sendCodeForResetPwd("13800000004", "all", SendCodeForResetPwd.ProductType_HVS));
		Result<UserInfo> reset = new Result<>();
		// The reset takes the latest texted code and the hashed new password, and answers with
		// user info for number 60000004.
		assertEquals("60000004", reset.ok(new ResetPassword() {
			@Override protected void onSuccess(UserInfo u) { reset.success(u); }
			@Override protected void onFail(int c, String i) { reset.failure(c, i); }
		}.resetPassword("13800000004", codeSentTo("13800000004"), State.md5("second2"))).nubeNumber);

		// Authorizing synchronously with the new hashed password returns status 0 and a token that
		// the server maps to 60000004. The password change and both attribute calls below use that
		// token.
		Users auth = new Authorize() {
		}.authorizeSync("13800000004", State.md5("second2"), "860000000000004", null, null);
		assertEquals(0, auth.status);
		assertEquals("60000004", app.server.state().tokens.get(auth.accessToken));
		Result<UserInfo> change = new Result<>();
		// The change needs only the token, not the old password; the login after it checks that
		// the new plain password works.
		change.ok(new ChangePassword() {
			@Override protected void onSuccess(UserInfo u) { change.success(u); }
			@Override protected void onFail(int c, String i) { change.failure(c, i); }
		}.changePassword(State.md5("third3"), auth.accessToken));
		StandIn.login("13800000004", "third3");

		Result<BasicInfo> name = new Result<>();
		// Passing null for one attribute leaves it alone. The nickname call passes no head URL and
		// the sync call passes no nickname, and both values are found on the account afterwards.
		assertEquals(0, name.ok(new SetAccountAttr() {
			@Override protected void onSuccess(BasicInfo b) { name.success(b); }
			@Override protected void onFail(int c, String i) { name.failure(c, i); }
		}.setAccountAttr(auth.accessToken, "小李", null)).getStatus());
		assertEquals(0, new SetAccountAttr() {
		}.setAccountAttrSync(auth.accessToken, null, "http://127.0.0.1/h.jpg").getStatus());
		assertEquals("小李", app.server.state().account("60000004").nickname);
		assertEquals("http://127.0.0.1/h.jpg", app.server.state().account("60000004").headUrl);
	}
}
