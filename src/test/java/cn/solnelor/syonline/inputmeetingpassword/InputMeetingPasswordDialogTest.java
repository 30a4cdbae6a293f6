/*
 * Tests the meeting password dialog against a server started for each test. The activity is built
 * with the extras the meeting list passes. A wrong password must produce the error toast and start
 * nothing. The right password must finish the dialog and start the meeting room for meeting
 * 10000002. The local await pumps the main looper in 10 ms steps and gives up quietly after 20
 * seconds, so the assertions that follow do the checking.
 */
package cn.solnelor.syonline.inputmeetingpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.testutil.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The password dialog as the meeting list opens it: a wrong password is refused, the right one joins. */
@RunWith(RobolectricTestRunner.class)
public class InputMeetingPasswordDialogTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// A new server for each test, stopped in tearDown; setInit(true) marks the application
		// initialised before any activity is built.
		server = StandIn.start();
		MeetingApplication.shareInstance().setInit(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void refusesAWrongPasswordAndJoinsWithTheRightOne() throws Exception {
		AccountInfo me = StandIn.login("13800000002", "patient123");
		// The login's token, number and name go in as extras; the meeting id is the string
		// 10000002, and isInputID is the string true.
		Intent open = new Intent().putExtra("accesstoken", me.accesstoken).putExtra("nubeNumber", me.nubeNumber)
				.putExtra("nickName", me.nickName).putExtra("meetingId", "10000002").putExtra("nube", me.nubeNumber)
				.putExtra("isInputID", "true");
		Activity dialog = Robolectric.buildActivity(InputMeetingPasswordDialog.class, open).setup().get();

		enter(dialog, "1234");
		// Checking the password needs a server round trip, so the toast is awaited first.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("会议密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dialog).getNextStartedActivity());

		enter(dialog, "8888");
		await(dialog::isFinishing);
		Intent room = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(10000002, room.getIntExtra(MeetingRoomActivity.EXTRA_MEETING_ID, 0));
	}

	private static void enter(Activity dialog, String password) {
		((EditText) dialog.findViewById(R.id.input)).setText(password);
		dialog.findViewById(R.id.btnOk).performClick();
	}

	/**
	 * Runs queued main-looper tasks and sleeps 10 ms, repeating until done holds or 20000 ms have
	 * passed. On timeout it returns without failing, leaving the failure to the next assertion.
	 */
	private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
