/*
 * Runs the clinic screens end to end under Robolectric against the rule's server. clinics logs in
 * through the launch screen, opens the list from a home tab and waits for loading to end. row
 * returns a rendered list row, and doctorPage taps a row to open its detail screen. Tests edit
 * app.server.state() to change what the server returns, such as a clinic's status, name, title or
 * the whole list. They then check the rows, the empty view, the detail panels, the meeting room
 * chat and the exit report the server records. Which detail panel appears depends on the account
 * that logs in.
 */
package cn.solnelor.syonline.asking;

import static cn.solnelor.syonline.testutil.Screens.click;
import static cn.solnelor.syonline.testutil.Screens.type;
import static cn.solnelor.syonline.testutil.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.testutil.Screens;

import com.dravavik.yuntongxin.activity.ChatSingleActivity;
import com.google.gson.JsonObject;
import com.tencent.qcloud.ImTestClient;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AskingActivityTest {
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	@Test
	public void listsTheClinicsWithTheDoctorsStatesAndRefreshesOnPull() {
		Activity list = clinics("13800000002", "li123456", R.id.bt_wenzhen);
		assertEquals("问诊", text(list, R.id.title));
		assertEquals("王医生的诊室", text(row(list, 0), R.id.tv_name));
		assertEquals("在线", text(row(list, 0), R.id.iv_state));
		assertEquals("擅长：冠心病、高血压", text(row(list, 0), R.id.tv_forte));
		assertEquals("赵医生的诊室", text(row(list, 1), R.id.tv_name));
		assertEquals("离线", text(row(list, 1), R.id.iv_state));
		// The avatar arrives asynchronously, so the test polls until Screens.shows finds the
		// expected color in the image.
		until(() -> Screens.shows((ImageView) row(list, 1).findViewById(R.id.personal_avatar_iv), 0xff2e7d32));

		// The new status for the second clinic only shows after a reload, which the drag below
		// triggers.
		app.server.state().clinics.get(1).addProperty("status", 1);
		ListView lv = (ListView) list.findViewById(R.id.prlv_askinglist);
		long t = SystemClock.uptimeMillis();
		// A down at y 10, then a move and an up at y 600, all with the same timestamp, make a
		// 590-pixel downward drag that the list handles as pull-to-refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 } }) {
			lv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		until(() -> text(row(list, 1), R.id.iv_state).equals("在线"));
	}

	@Test
	public void aRecycledRowKeepsNoNameOrTitleOfTheDoctorBefore() {
		// Blank name and title for the second clinic, so rendering it into a view that already
		// holds the first doctor's text shows whether old text is cleared.
		app.server.state().clinics.get(1).addProperty("nickName", "");
		app.server.state().clinics.get(1).addProperty("jobTitle", "");
		Activity list = clinics("13800000002", "li123456", R.id.bt_wenzhen);
		ListView lv = (ListView) list.findViewById(R.id.prlv_askinglist);
		// Adapter position 2 is the second clinic because position 0 is the refresh header, the
		// same offset row applies. Row 0 is passed as convertView so a used view is recycled.
		View recycled = lv.getAdapter().getView(2, row(list, 0), lv);
		assertEquals("", text(recycled, R.id.tv_name));
		assertEquals("", text(recycled, R.id.tv_jobtitle));
	}

	@Test
	public void anEmptyListShowsTheEmptyViewWhoseTapLoadsAgain() {
		// List.copyOf keeps the seeded clinics so they can be put back before the retry.
		List<JsonObject> seeded = List.copyOf(app.server.state().clinics);
		app.server.state().clinics.clear();
		Activity list = clinics("13800000002", "li123456", R.id.bt_wenzhen);
		View empty = list.findViewById(R.id.def_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("当前无医生数据", text(list, R.id.tv_tips));
		assertEquals(View.GONE, list.findViewById(R.id.prlv_askinglist).getVisibility());

		app.server.state().clinics.addAll(seeded);
		// The server list is refilled before the tap, so the reload it starts finds clinics and
		// hides the empty view.
		empty.performClick();
		until(() -> empty.getVisibility() == View.GONE);
		assertEquals("王医生的诊室", text(row(list, 0), R.id.tv_name));
	}

	@Test
	public void videoConsultJoinsTheDoctorsMeetingWhoseChatNamesHimAndLeavingItReportsTheExit() throws Exception {
		Activity detail = doctorPage(clinics("13800000002", "li123456", R.id.bt_wenzhen), 0);
		assertEquals("王医生", text(detail, R.id.tv_name));
		until(() -> Screens.shows((ImageView) detail.findViewById(R.id.personal_avatar_iv), 0xff1565c0));
		assertEquals("主任医师", text(detail, R.id.tv_jobtitle));
		// The consultation panel stays hidden for this account. The profile title toggles the
		// profile text: the first click hides it, the second shows it again.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_control_huizhen).getVisibility());
		click(detail, R.id.tv_profile_title);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_profile).getVisibility());
		click(detail, R.id.tv_profile_title);
		assertEquals("心内科", text(detail, R.id.tv_profile));
		assertTrue(detail.findViewById(R.id.tv_profile).isShown());

		click(detail, R.id.ll_video_asking);
		Activity room = Screens.next();
		assertTrue(room instanceof MeetingRoomActivity);
		// The host's name reaches the room asynchronously, so the test waits for it instead of
		// asserting at once.
		until(() -> text(room, R.id.meeting_room_menu_main_view_master_name).equals("主持人: 王医生"));
		// A second IM client with video number 60000001 joins group clinic10000001 and posts a
		// text message. The room's group chat must list it with that account's name as the sender.
		ImTestClient doctor = new ImTestClient(app.server, "60000001");
		doctor.join("clinic10000001");
		doctor.send("Group", "clinic10000001", new JSONObject().put("type", "Text").put("text", "请讲"));
		ListView chat = (ListView) room.findViewById(R.id.lv_chat_group);
		until(() -> chat.getAdapter().getCount() == 1);
		assertEquals("王医生", text(chat.getAdapter().getView(0, null, chat), R.id.sender_left));
		click(room, R.id.meeting_room_menu_main_view_exit_btn);
		// Leaving the room sends an exit report. The test waits until the server records one, then
		// checks operType 1, the meeting id and both video numbers.
		until(() -> !app.server.state().clinicExits.isEmpty());
		Map<String, String> exit = app.server.state().clinicExits.get(0);
		assertEquals("1", exit.get("operType"));
		assertEquals("10000001", exit.get("meetingId"));
		assertEquals("60000001", exit.get("doctorVideoId"));
		assertEquals("60000002", exit.get("videoId"));
	}

	@Test
	public void aJoinCancelledWhileTheClinicIsQueriedJoinsNoMeeting() {
		Activity detail = doctorPage(clinics("13800000002", "li123456", R.id.bt_wenzhen), 0);
		click(detail, R.id.ll_video_asking);
		// The dialog shown while the clinic is queried is cancelled at once. The test then lets
		// 2000 ms of wall time pass, so a late answer would have had time to start the room, and
		// expects nothing to have started.
		ShadowDialog.getLatestDialog().cancel();
		long settled = System.currentTimeMillis() + 2000;
		until(() -> System.currentTimeMillis() > settled);
		assertNull(Screens.started());
	}

	@Test
	public void anOfflineDoctorsVideoButtonsAreDisabledButChatStaysOpen() {
		Activity detail = doctorPage(clinics("13800000002", "li123456", R.id.bt_wenzhen), 1);
		// Row 1 is the clinic the list shows as offline, so only its chat entry stays enabled.
		assertFalse(detail.findViewById(R.id.ll_video_asking).isEnabled());
		assertFalse(detail.findViewById(R.id.ll_asking_look_around).isEnabled());
		click(detail, R.id.ll_im_asking);
		assertEquals(ChatSingleActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
	}

	@Test
	public void aDoctorGetsTheConsultationPanel() {
		// The other account with the bt_huizhen tab opens the consultation list, whose detail
		// screens show the consultation panel and hide the asking one.
		Activity list = clinics("13800000001", "wang123456", R.id.bt_huizhen);
		assertEquals("会诊", text(list, R.id.title));
		Activity online = doctorPage(list, 0);
		assertEquals(View.GONE, online.findViewById(R.id.ll_control_asking).getVisibility());
		assertTrue(online.findViewById(R.id.ll_video_huizhen).isEnabled());
		Activity offline = doctorPage(list, 1);
		assertFalse(offline.findViewById(R.id.ll_video_huizhen).isEnabled());
		assertFalse(offline.findViewById(R.id.ll_huizhen_look_around).isEnabled());
	}

	/** Logged in, the home screen's tab opens the clinic list; once it has loaded. */
	private static Activity clinics(String phone, String password, int tab) {
		// Screens.launch returns the login screen, and each Screens.next returns the activity
		// started by the preceding click.
		Activity login = Screens.launch();
		type(login, R.id.login_phone_edit, phone);
		type(login, R.id.login_pwd_edit, password);
		click(login, R.id.login_btn);
		Activity main = Screens.next();
		click(main, tab);
		Activity list = Screens.next();
		assertTrue(list instanceof AskingActivity);
		View def = list.findViewById(R.id.def_view);
		// Loading counts as finished either when the empty view is gone, meaning rows are shown,
		// or when its tip no longer reads the loading text, such as the no-data message.
		until(() -> def.getVisibility() == View.GONE || !text(list, R.id.tv_tips).equals("正在加载..."));
		return list;
	}

	private static Activity doctorPage(Activity list, int row) {
		// The click goes to ll_all inside the row, not to the row itself.
		tap(row(list, row), R.id.ll_all);
		Activity detail = Screens.next();
		assertTrue(detail instanceof AskingDetailActivity);
		return detail;
	}

	/** The list's row (after the pull-to-refresh head), as shown. */
	private static View row(Activity list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.prlv_askinglist);
		// populateItems makes the ListView create its children, so getChildAt can find rows
		// without a real layout pass.
		shadowOf(lv).populateItems();
		// Child 0 is the refresh header, so item i is child i + 1. Only rows that are currently
		// laid out exist, and others come back as null.
		return lv.getChildAt(i + 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void tap(View v, int id) {
		// performClick returns true only when a click listener is set, so a view with no listener
		// fails the assertion here.
		assertTrue(v.findViewById(id).performClick());
	}
}
