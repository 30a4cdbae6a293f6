package cn.solnelor.syonline.meeting;

import static org.junit.Assert.assertEquals;

import cn.solnelor.syonline.testutil.Screens;

import com.tencent.qcloud.timchat.utils.IMUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	private static long logged(String text) {
		return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(text)).count();
	}

	/** A screen created while the app is not initialised recovers the login, its IM login with the IM signature. */
	@Test
	public void recoveringTheLoginLogsIntoIMWithItsSignature() {
		Screens.logIn("13800000002", "li123456");
		Screens.until(IMUtils::isLoginSuccess);
		MeetingApplication.shareInstance().setInit(false);
		ShadowLog.clear();

		Robolectric.buildActivity(MainActivity.class).setup();
		Screens.until(() -> logged("云通信登录成功") + logged("云通信登录 error") == 2);
		assertEquals(0, logged("云通信登录 error"));
	}

	/** A screen restored in a new process, with no login in memory there, opens instead of crashing. */
	@Test
	public void aScreenRestoredInANewProcessOpensWithNoLoginInMemory() {
		Screens.logIn("13800000002", "li123456");
		Screens.newProcess();
		MeetingApplication.shareInstance().setInit(false);

		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(true, MeetingApplication.shareInstance().getInitStatus());
	}

	/** A start from the saved login while the server can't be reached binds the token twice, not endlessly. */
	@Test
	public void aFailedTokenBindIsTriedOnceMore() {
		Screens.logIn("13800000002", "li123456");
		Screens.newProcess();
		app.server.stop();
		ShadowLog.clear();

		Screens.launch();
		Screens.until(() -> logged("AccountManager bindToken 失败") >= 2);
		long settled = System.currentTimeMillis() + 1000;
		Screens.until(() -> System.currentTimeMillis() > settled);
		assertEquals(2, logged("AccountManager bindToken 失败"));
	}
}
