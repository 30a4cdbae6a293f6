package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.solnelor.syonline.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Feedback from the help screen; the user-center password reset from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndResetTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = MeApp.boot();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void feedbackFromTheHelpScreenIsStoredOnTheServer() {
		HelpFeedbackActivity help = MeApp.start(HelpFeedbackActivity.class);
		click(help, R.id.feedback_rl);
		FeedBackActivity feedback = MeApp.next(help, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_edittext)).setText("  视频很清楚\uD83D\uDE00  ");
		click(feedback, R.id.feedback_submmit);
		await(feedback::isFinishing);
		assertEquals("提交成功，感谢您的宝贵意见!", MeApp.toast());
		assertEquals("[视频很清楚*]", server.state().feedback.toString());
	}
}
