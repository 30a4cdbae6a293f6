/*
 * Exercises the account card reached from the main screen's person tab, under a fresh test server
 * per test. The card helper logs in and walks through the me page to the card. The tests then open
 * each row's screen, change the name and password, upload a gallery avatar, close the card with a
 * real touch on the title bar's back arrow, and log out. They check the server's state, the views
 * on the card, and what comes next. A doctor's card is checked to lock the name and avatar rows
 * and to hide past cases.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static cn.solnelor.syonline.testutil.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.pastcase.PastCaseActivity;
import cn.solnelor.syonline.testutil.Screens;

import com.tencent.qcloud.timchat.utils.YTXResource;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.State;

/** My card: its title bar, the name, the password, the avatar, past cases, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyFileCardTest {
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(MeApp::server, true);

	/** Logged in, from the 我 tab's page to the card. */
	private MyFileCardActivity card(String phone, String password) {
		Activity main = Screens.logIn(phone, password);
		click(main, R.id.bt_person);
		MyDetailFileActivity me = MeApp.next(main, MyDetailFileActivity.class);
		click(me, R.id.gotomyfilecard_rl);
		return MeApp.next(me, MyFileCardActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void theNewNameShowsAndTheNewPasswordLogsInAfterLoggingOut() {
		MyFileCardActivity card = card("13800000002", "li123456");
		assertEquals("李患者", text(card, R.id.my_name_tv));
		assertEquals("13800000002", text(card, R.id.my_phonenum_tv));
		// Past cases open from a patient's card; the doctor test below expects this row hidden.
		click(card, R.id.past_case_rl);
		MeApp.next(card, PastCaseActivity.class);

		click(card, R.id.name_rl);
		ChangeMeetingNameActivity name = MeApp.next(card, ChangeMeetingNameActivity.class);
		type(name, R.id.attendmeeting_name_edit, "李新");
		click(name, R.id.changename_sure_btn);
		await(name::isFinishing);
		assertEquals("李新", app.server.state().account("60000002").nickname);
		assertEquals("李新", app.server.state().user("13800000002").name);
		// The card shows the new name only after it comes back to the front, which MeApp.resume
		// does by pausing and resuming its controller.
		MeApp.resume(card);
		assertEquals("李新", text(card, R.id.my_name_tv));

		click(card, R.id.change_rl);
		ChangePwdActivity pwd = MeApp.next(card, ChangePwdActivity.class);
		type(pwd, R.id.oldpwd_edit, "li123456");
		type(pwd, R.id.newpwd_edit, "li654321");
		type(pwd, R.id.confirmpwd_edit, "li654321");
		click(pwd, R.id.changepwd_sure_btn);
		await(pwd::isFinishing);
		// The server keeps the password as its MD5, so the expected value is hashed with
		// State.md5.
		assertEquals(State.md5("li654321"), app.server.state().user("13800000002").password);

		click(card, R.id.mycard_exit_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog comes from the meeting SDK, so its right button's id is taken from
		// that library's R.
		confirm.findViewById(cn.obvolor.jmeetingsdk.R.id.qn_operae_dialog_right_button).performClick();
		// Logging out clears the user's token on the server; the test waits for that before
		// reading the login screen that follows.
		await(() -> app.server.state().user("13800000002").token == null);
		LoginActivity login = (LoginActivity) Screens.next();
		Screens.type(login, R.id.login_phone_edit, "13800000002");
		Screens.type(login, R.id.login_pwd_edit, "li654321");
		Screens.click(login, R.id.login_btn);
		assertTrue(Screens.next() instanceof MainActivity);
	}

	@Test
	public void anAvatarFromTheGalleryIsUploadedSetAndShown() throws Exception {
		MyFileCardActivity card = card("13800000002", "li123456");
		click(card, R.id.image_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_rl).performClick();
		// The gallery is asked through an ACTION_GET_CONTENT request for a result. The test writes
		// the picked file itself and answers with its file URI.
		Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xffc62828);
		// MeApp.server marked external storage as mounted, so the picture can be written under it.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		State.User user = app.server.state().user("13800000002");
		// The logo starts as the seed's /headimg/60000002.png, so any other value means the upload
		// has been stored.
		await(() -> !user.logo.endsWith("/headimg/60000002.png")); // the seed's logo replaced
		assertEquals(user.logo, app.server.state().account("60000002").headUrl);
		// The uploaded bytes are looked up by the last path segment of the new logo address.
		byte[] sent = app.server.state().images.get(user.logo.substring(user.logo.lastIndexOf('/') + 1));
		// The 800x600 picture arrives 400 wide, so the app scales it down before uploading.
		assertEquals(400, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
		await(() -> Screens.shows((ImageView) card.findViewById(R.id.attend_image_iv), 0xffc62828));
		assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aTapOnTheTitleBarsBackArrowClosesTheCardAndTheLogoutButtonShows() {
		MyFileCardActivity card = card("13800000002", "li123456");
		// getGlobalVisibleRect returns true only when some part of the logout button is on screen.
		assertTrue(card.findViewById(R.id.mycard_exit_btn).getGlobalVisibleRect(new Rect()));
		// The back arrow's id is looked up by name through YTXResource instead of the app's R.
		View back = card.findViewById(YTXResource.getIdByName(card, "id", "title_back"));
		int[] at = new int[2];
		back.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the arrow's centre, in window coordinates, pass through the view
		// tree's touch handling. Unlike performClick, a view covering the arrow would take them.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + back.getWidth() / 2, at[1] + back.getHeight() / 2, 0));
		}
		// The view posts its click from the up event, so the looper must run before finishing can
		// be checked.
		MeApp.idle();
		assertTrue(card.isFinishing());
	}

	@Test
	public void aDoctorCannotChangeNameOrAvatarAndHasNoPastCases() {
		MyFileCardActivity card = card("13800000001", "wang123456");
		assertEquals("王医生", text(card, R.id.my_name_tv));
		// The doctor's card hides the past-case block entirely.
		assertEquals(View.GONE, card.findViewById(R.id.ll_pastcase).getVisibility());
		assertFalse(card.findViewById(R.id.name_rl).isClickable());
		assertFalse(card.findViewById(R.id.image_rl).isClickable());
		// The goto_setattenddata_iv arrow is invisible but keeps its layout space.
		assertEquals(View.INVISIBLE, card.findViewById(R.id.goto_setattenddata_iv).getVisibility());
	}
}
