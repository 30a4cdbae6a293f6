/*
 * Exercises the meeting list through SignedIn, which logs an account in against a fresh server and
 * opens screens from MainActivity. List contents are awaited with until because the adapters fill
 * asynchronously. One test covers the rows, opening and sharing a reservation, the checks on a
 * typed number and the history of joined numbers. Another switches the server between failing and
 * answering to see how the screen reacts, and a third shows an over-long number being refused.
 */
package cn.solnelor.syonline.meetinglist;

import static cn.solnelor.syonline.testutil.Screens.text;
import static cn.solnelor.syonline.meetinglist.SignedIn.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.reservemeeting.MeetingListToReserveSuccessActivity;
import cn.solnelor.syonline.testutil.Screens;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MeetingListActivityTest {

	@Test
	public void listsTheMeetingsOpensAReservationSharedToWechatAndJoinsATypedNumberKeepingFiveInHistory() {
		try (SignedIn s = new SignedIn("13800000001", "doctor123")) {
			// Five numbers are already in the history, joined by '|'; joining one more drops the
			// oldest, which gives 2|3|4|5|10000001 at the end.
			s.app.getSharedPreferences("HistoryMeetingId", 0).edit().putString("MeetingID", "1|2|3|4|5").commit();
			MeetingListActivity screen = s.fromMain(R.id.tv_consultation, MeetingListActivity.class);
			ListView list = screen.findViewById(R.id.meetinglist_lv);
			// Two meetings for this account; row 1 is the reservation, so its reserve mark is
			// visible.
			until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
			View reserved = list.getAdapter().getView(1, null, list);
			assertEquals("复诊", text(reserved, R.id.meetinglist_topic_tv));
			assertEquals("2030-01-01 09:00", text(reserved, R.id.meetinglist_time_tv));
			assertEquals(View.VISIBLE, reserved.findViewById(R.id.reservemark).getVisibility());

			list.performItemClick(reserved, 1, 1);
			Intent reservation = s.next();
			assertEquals(MeetingListToReserveSuccessActivity.class.getName(), reservation.getComponent().getClassName());
			assertEquals("10000002", reservation.getStringExtra("meetingId"));
			// Installs the WeChat package so the share can succeed; ReserveMeetingRoomActivityTest
			// shows the share failing without it.
			Screens.install("com.tencent.mm");
			SignedIn.open(MeetingListToReserveSuccessActivity.class, reservation).findViewById(R.id.reseve_weixinshare_layout)
					.performClick();
			Screens.toast("分享成功");

			screen = s.fromMain(R.id.tv_consultation, MeetingListActivity.class);
			ListView history = screen.findViewById(R.id.history_lv);
			EditText number = screen.findViewById(R.id.meetingadd_edit);
			until(() -> history.getAdapter() != null);
			// After the tap the history holds all five saved numbers, with the last one saved, 5,
			// at position 0.
			number.performClick();
			assertEquals(5, history.getAdapter().getCount());
			assertEquals("5", history.getAdapter().getItem(0));
			// Four digits is under the eight-digit minimum, so a toast refuses the number.
			number.setText("1000");
			screen.findViewById(R.id.meetingadd_btn).performClick();
			assertEquals("会诊号不能少于八位", ShadowToast.getTextOfLatestToast());
			number.setText("10000001");
			screen.findViewById(R.id.meetingadd_btn).performClick();
			Intent room = s.next();
			assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
			assertEquals(10000001, room.getIntExtra(MeetingRoomActivity.EXTRA_MEETING_ID, 0));
			// The oldest entry, 1, has gone and the new number is appended at the end.
			assertEquals("2|3|4|5|10000001", s.app.getSharedPreferences("HistoryMeetingId", 0).getString("MeetingID", ""));
		}
	}

	@Test
	public void showsTheRetryViewOnTheFirstFailureAndKeepsTheRowsJoinableAfterALaterOne() {
		try (SignedIn s = new SignedIn("13800000002", "patient123")) {
			MeetingListActivity screen = s.fromMain(R.id.tv_consultation, MeetingListActivity.class);
			ListView list = screen.findViewById(R.id.meetinglist_lv);
			View refresh = screen.findViewById(R.id.meetingrefresh_btn);
			until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			// Changed while holding the state's monitor, the same lock the test takes each time it
			// touches the meetings.
			State.Meeting broken = new State.Meeting(); // its creator has no account: the server fails the list
			broken.creator = "69999999";
			broken.invited.add("60000002");
			synchronized (s.server.state()) {
				s.server.state().meetings.add(broken);
			}
			refresh.performClick();
			// A failure before any rows have loaded shows the retry view and hides the list.
			until(() -> screen.findViewById(R.id.netquestion_layout).getVisibility() == View.VISIBLE);
			assertEquals(View.INVISIBLE, list.getVisibility());
			synchronized (s.server.state()) {
				s.server.state().meetings.remove(broken);
			}
			// Without the broken meeting the list loads and becomes visible again.
			refresh.performClick();
			until(() -> list.getVisibility() == View.VISIBLE);
			synchronized (s.server.state()) {
				s.server.state().meetings.add(broken);
			}
			refresh.performClick();
			// A failure after a successful load only shows a toast; the earlier rows stay, and row
			// 0 still joins meeting 10000001.
			until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取会诊列表失败="));
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			assertEquals(10000001, s.next().getIntExtra(MeetingRoomActivity.EXTRA_MEETING_ID, 0));
		}
	}

	@Test
	public void aTypedNumberBeyondAMeetingIdIsRefusedAsInvalid() {
		try (SignedIn s = new SignedIn("13800000002", "patient123")) {
			MeetingListActivity screen = s.fromMain(R.id.tv_consultation, MeetingListActivity.class);
			((EditText) screen.findViewById(R.id.meetingadd_edit)).setText("99999999999");
			screen.findViewById(R.id.meetingadd_btn).performClick();
			assertEquals("会诊号无效", ShadowToast.getTextOfLatestToast());
		}
	}
}
