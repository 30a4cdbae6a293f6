package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.testutil.Screens;
import cn.solnelor.syonline.testutil.StandIn;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Feedback from the help screen; the user-center password reset from the login screen. */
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
		await(feedback::isFinishing);
		assertEquals("提交成功，感谢您的宝贵意见!", MeApp.toast());
		assertEquals("[视频很清楚*]", app.server.state().feedback.toString());
	}

	/** Started as the login screen would after sending a reset code to the account. */
	@Test
	public void theResetCodeIsSentAgainAfterItsCountdownAndSetsANewPassword() {
		LoginActivity login = MeApp.launch();
		SetNewPwdActivity reset = MeApp.start(SetNewPwdActivity.class,
				new Intent(login, SetNewPwdActivity.class).putExtra("account", "13800000002"));
		Button again = (Button) reset.findViewById(R.id.getcheckcode_btn);
		assertFalse(again.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(again.isClickable());
		click(reset, R.id.getcheckcode_btn);
		await(() -> !again.isClickable()); // counting down again
		String sms = app.server.state().sms.get("13800000002").get(0);

		((EditText) reset.findViewById(R.id.checkcode_edit)).setText(sms.substring(sms.indexOf(": ") + 2));
		((EditText) reset.findViewById(R.id.newpwd_edit)).setText("newpass1");
		click(reset, R.id.setnewpwd_finish_btn);
		await(reset::isFinishing);
		assertEquals("重置密码成功", MeApp.toast());
		MeApp.next(reset, LoginActivity.class);
		assertEquals("60000002", StandIn.login("13800000002", "newpass1").nubeNumber);
	}
}
