/*
 * Covers the first login of the seeded patient after setUp blanks both the user's name and the
 * meeting nickname, which makes the login open SetAttendMeetingDataActivity. One test sets a
 * camera photo and a name, then expects the voice check. Another delivers the camera's answer to a
 * rebuilt screen. The last uses a phone already marked as voice-checked: it expects the main
 * screen, then checks that the name survives an automatic login at the next start and a manual
 * login after logout.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.FirstLoginVoiceDetectActivity;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.testutil.Screens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;


/** The first login of an account without a meeting name: name and avatar, then the voice check or the main screen; the name kept. */
@RunWith(RobolectricTestRunner.class)
public class SetAttendDataTest {
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(MeApp::server, true);

	@Before
	public void setUp() {
		// With both names blank the login treats this as a first login.
		app.server.state().user("13800000002").name = "";
		app.server.state().account("60000002").nickname = "";
	}

	private SetAttendMeetingDataActivity firstLogin() {
		Activity next = Screens.logIn("13800000002", "li123456");
		assertTrue(next instanceof SetAttendMeetingDataActivity);
		return (SetAttendMeetingDataActivity) next;
	}

	private static void submit(Activity screen, String name) {
		((EditText) screen.findViewById(R.id.setattend_name_edit)).setText(name);
		click(screen, R.id.setattend_submit_btn);
	}

	@Test
	public void theNameAndACameraPhotoAreSetAndTheVoiceCheckFollows() throws Exception {
		SetAttendMeetingDataActivity attend = firstLogin();
		// The screen shows the account's meeting number.
		assertEquals("60000002", Screens.text(attend, R.id.setattend_nube_tv));

		click(attend, R.id.setattend_camera_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.carema_rl).performClick();
		Intent capture = shadowOf(attend).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera writes its photo where it was asked to, and answers without data
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff1565c0);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// The result comes back with null data, so the app has to read the file it named itself.
		shadowOf(attend).receiveResult(capture, Activity.RESULT_OK, null);
		// The upload sets the account's headUrl to an address under this server's /headimg/.
		await(() -> app.server.state().account("60000002").headUrl.startsWith("http://" + app.server.address() + "/headimg/"));
		await(() -> Screens.shows((ImageView) attend.findViewById(R.id.setattend_image_iv), 0xff1565c0));

		// The spaces around the name are trimmed before it is stored on the server.
		submit(attend, "  李患者 ");
		await(attend::isFinishing);
		assertEquals("李患者", app.server.state().account("60000002").nickname);
		// With no voice check recorded on this phone, the next screen is the voice check.
		MeApp.next(attend, FirstLoginVoiceDetectActivity.class);
	}

	@Test
	public void aCameraPhotoIsSetAfterTheScreenWasRebuiltWhileTheCameraWasOpen() throws Exception {
		ActivityController<SetAttendMeetingDataActivity> screen = Robolectric
				.buildActivity(SetAttendMeetingDataActivity.class, firstLogin().getIntent()).setup();
		click(screen.get(), R.id.setattend_camera_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.carema_rl).performClick();
		IntentForResult capture = shadowOf(screen.get()).getNextStartedActivityForResult();
		File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// the phone turned while the camera was up, so the screen was rebuilt from its saved state
		screen.recreate().get().onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
		// The camera file was a JPEG, so the stored avatar address ends in .jpg.
		await(() -> app.server.state().account("60000002").headUrl.endsWith(".jpg"));
	}

	@Test
	public void afterAVoiceCheckOnThisPhoneTheNameLeadsToTheMainScreenAndStaysAtTheNextStartAndLogin() {
		// hasVoiceDetect set to 1 in the VDS preferences marks a voice check as done on this
		// phone.
		RuntimeEnvironment.getApplication().getSharedPreferences("VDS", 0).edit().putInt("hasVoiceDetect", 1).commit();
		SetAttendMeetingDataActivity attend = firstLogin();
		submit(attend, "李患者");
		await(attend::isFinishing);
		MeApp.next(attend, MainActivity.class);

		Screens.newProcess(); // the next start logs in by itself
		// The saved login from the previous run logs in by itself.
		assertEquals(MainActivity.class, Screens.launch().getClass());
		nameSynced();
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
		assertEquals(LoginActivity.class, Screens.next().getClass());
		// A manual login after logout goes straight to the main screen, since the name is now set.
		assertEquals(MainActivity.class, Screens.logIn("13800000002", "li123456").getClass());
		nameSynced();
	}

	/** The login's name sync has answered, and kept the name. */
	private void nameSynced() {
		// Waits a fixed second so the login's name sync has answered, then checks it did not clear
		// the name.
		long settled = System.currentTimeMillis() + 1000;
		Screens.until(() -> System.currentTimeMillis() > settled);
		assertEquals("李患者", app.server.state().account("60000002").nickname);
	}
}
