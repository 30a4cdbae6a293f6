/*
 * Covers registration and the forgotten-password reset through the app's own navigation.
 * Screens.next follows each activity the current one started. Codes and initial passwords are read
 * from the texts the server recorded for each phone.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.testutil.Screens.click;
import static cn.solnelor.syonline.testutil.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.testutil.Screens;
import cn.obvolor.jmeetingsdk.MeetingManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Registering from the login screen, and a forgotten password reset from there. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	/** The last text the server sent to a phone, after its label. */
	private String lastText(String phone, String label) {
		List<String> texts = app.server.state().sms.get(phone);
		// A phone with no recorded text gives a null list here, and the call fails.
		String last = texts.get(texts.size() - 1);
		// The last text must begin with the label, for example "验证码: " before a code; the rest is
		// returned.
		assertEquals(label, last.substring(0, label.length()));
		return last.substring(label.length());
	}

	@Test
	public void registersWithTheTextedCodeAndIsLoggedIn() {
		Activity login = Screens.launch();
		click(login, R.id.register_btn);
		Activity first = Screens.next();
		type(first, R.id.register_num_edit, "13900000009");
		type(first, R.id.register_pwd_edit, "zhang123");
		click(first, R.id.register_next_btn);
		Activity check = Screens.next();
		assertEquals(RegisterCheckCodeActivity.class, check.getClass());
		type(check, R.id.checkcode_edit, lastText("13900000009", "验证码: "));
		click(check, R.id.register_finish_btn);

		// After the code is accepted the app goes through the login screen, which then opens the
		// main screen.
		assertEquals(LoginActivity.class, Screens.next().getClass());
		assertEquals(MainActivity.class, Screens.next().getClass());
		// The meeting SDK is signed in with the video account the server gave the new user.
		assertEquals(app.server.state().user("13900000009").videoAccount, MeetingManager.getInstance().getAccountID());
	}

	@Test
	public void resetsAForgottenPasswordToATextedOne() {
		Activity login = Screens.launch();
		click(login, R.id.login_forgetpwd_tv);
		Activity reset = Screens.next();
		type(reset, R.id.setnewpwd_num_edit, "13800000002");
		click(reset, R.id.setnewpwd_next_btn);
		// The reset returns to the login screen, and the server has texted an initial password
		// that the login below uses.
		Activity back = Screens.next();
		assertEquals(LoginActivity.class, back.getClass());

		type(back, R.id.login_phone_edit, "13800000002");
		type(back, R.id.login_pwd_edit, lastText("13800000002", "初始密码: "));
		click(back, R.id.login_btn);
		assertEquals(MainActivity.class, Screens.next().getClass());
	}
}
