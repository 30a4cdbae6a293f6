/*
 * Drives two account flows against a fresh test server per test: feedback sent from the help
 * screen, and a password reset started on the login screen and finished on SetNewPwdActivity, then
 * a login with the new password. Each step clicks a view and runs the main looper, waiting where
 * the server answers on other threads. It then checks the latest toast, the server's recorded
 * state, or the intent the screen started. Each next screen is started from that intent, so the
 * calls follow the app's own navigation order.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.testutil.Screens;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Feedback from the help screen; the user-center password reset from the login screen, then a login with the new password. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndResetTest {
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(MeApp::server, true);

	@Test
	public void feedbackFromTheHelpScreenIsStoredOnTheServer() {
		MeApp.launch();
		HelpFeedbackActivity help = MeApp.start(HelpFeedbackActivity.class);
		click(help, R.id.feedback_rl);
		FeedBackActivity feedback = MeApp.next(help, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_edittext)).setText("  视频很清楚\uD83D\uDE00  ");
		click(feedback, R.id.feedback_submmit);
		// Submitting calls the server off the main thread, so the toast and the stored text are
		// only checked once the screen has finished.
		await(feedback::isFinishing);
		assertEquals("提交成功，感谢您的宝贵意见!", MeApp.toast());
		// The stored text has the surrounding spaces trimmed and the surrogate-pair character
		// replaced by a single asterisk.
		assertEquals("[视频很清楚*]", app.server.state().feedback.toString());
	}

	@Test
	public void theLoginScreenSendsAResetCodeToTheTypedPhoneAndANewPasswordIsSetWithIt() {
		LoginActivity login = MeApp.launch();
		click(login, R.id.login_resetcode_tv);
		// With the phone field empty, the reset link only shows a toast and starts no screen.
		assertEquals("请输入手机号", MeApp.toast());
		((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800000002");
		click(login, R.id.login_resetcode_tv);
		await(login::isFinishing);
		SetNewPwdActivity reset = MeApp.next(login, SetNewPwdActivity.class);
		Button again = (Button) reset.findViewById(R.id.getcheckcode_btn);
		assertFalse(again.isClickable());
		// Moving the main looper's clock on 61 seconds lets the resend button's countdown run out,
		// so it becomes clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(again.isClickable());
		click(reset, R.id.getcheckcode_btn);
		await(() -> !again.isClickable()); // counting down again
		List<String> texts = app.server.state().sms.get("13800000002");
		// There are two texts, one from the login screen's request and one from the resend; the
		// code is read from the later text, after its ": " label.
		assertEquals(2, texts.size());
		String sms = texts.get(1);

		((EditText) reset.findViewById(R.id.checkcode_edit)).setText(sms.substring(sms.indexOf(": ") + 2));
		((EditText) reset.findViewById(R.id.newpwd_edit)).setText("newpass1");
		click(reset, R.id.setnewpwd_finish_btn);
		await(reset::isFinishing);
		assertEquals("重置密码成功", MeApp.toast());
		LoginActivity relogin = MeApp.next(reset, LoginActivity.class);
		Screens.type(relogin, R.id.login_phone_edit, "13800000002");
		Screens.type(relogin, R.id.login_pwd_edit, "li123456");
		click(relogin, R.id.login_btn);
		// The password from before the reset is now refused with the server's wrong-password
		// message.
		Screens.toast("密码错误");
		Screens.type(relogin, R.id.login_pwd_edit, "newpass1");
		click(relogin, R.id.login_btn);
		await(relogin::isFinishing);
		MeApp.next(relogin, MainActivity.class);
	}
}
