package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.testutil.Screens.click;
import static cn.solnelor.syonline.testutil.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.testutil.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Logging in from the login screen, the next start's login by itself, logout and a login the server ended. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	@Test
	public void logsInAndAgainByItselfAtTheNextStart() {
		assertEquals(MainActivity.class, Screens.logIn("13800000002", "li123456").getClass());
		// The meeting account's token is bound with its name, as the login's setup does.
		Screens.until(() -> "李患者".equals(app.server.state().bound.get("60000002")));

		Screens.newProcess();
		assertEquals(MainActivity.class, Screens.launch().getClass());
	}

	@Test
	public void refusesAnEmptyFieldBeforeSendingAndAWrongPasswordWithTheServersMessage() {
		Activity login = Screens.launch();
		type(login, R.id.login_phone_edit, "13800000002");
		click(login, R.id.login_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_pwd_edit, "li654321");
		click(login, R.id.login_btn);
		Screens.toast("密码错误");
		assertNull(app.server.state().user("13800000002").token);
		assertNull(Screens.started());
	}

	@Test
	public void logoutReturnsToTheLoginScreenAndForgetsTheLogin() {
		Screens.logIn("13800000002", "li123456");
		Screens.until(() -> app.server.state().bound.containsKey("60000002"));
		long settled = System.currentTimeMillis() + 1000; // the login's name sync answers too (a logout during it is not this test's case)
		Screens.until(() -> System.currentTimeMillis() > settled);
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
		assertEquals(LoginActivity.class, Screens.next().getClass());

		assertEquals(LoginActivity.class, Screens.launch().getClass());
	}

	@Test
	public void aTokenTheServerNoLongerKnowsEndsTheLogin() {
		// What an earlier run's login left, with a meeting token the server has since forgotten.
		RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit()
				.putString("UserInfo", "{\"phone\":\"13800000002\",\"name\":\"李患者\",\"appVideoAccount\":\"60000002\","
						+ "\"appVideoPwd\":\"patient123\"}")
				.putString("accessToken", "forgotten").putString("nubeNumber", "60000002").putString("nickname", "李患者")
				.putLong("cacheTime", System.currentTimeMillis() / 1000).commit();

		assertEquals(MainActivity.class, Screens.launch().getClass());
		assertEquals(LoginActivity.class, Screens.next().getClass());
		Screens.toast("服务器连接失败，请稍后再试(-900)");
	}
}
