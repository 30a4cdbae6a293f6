package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.testutil.Screens.click;
import static cn.solnelor.syonline.testutil.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.testutil.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		Screens.newProcess();
		server = Screens.server();
	}

	@After
	public void tearDown() {
		Screens.newProcess();
		server.stop();
	}

	@Test
	public void logsInAndAgainByItselfAtTheNextStart() {
		Activity login = Screens.launch();
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.login_phone_edit, "13800000002");
		type(login, R.id.login_pwd_edit, "li123456");
		click(login, R.id.login_btn);
		assertTrue(Screens.next() instanceof MainActivity);
		assertEquals("李患者", server.state().bound.get("60000002"));

		Screens.newProcess();
		assertTrue(Screens.launch() instanceof MainActivity);
	}
}
