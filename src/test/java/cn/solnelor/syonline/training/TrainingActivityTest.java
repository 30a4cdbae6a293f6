/*
 * Drives a logged-in user from the launcher through the main screen into the training list. It
 * then checks each training's badge and what tapping a row does. The rule gives each test a new
 * server and reset process state, and Screens.next turns each screen the app starts into the next
 * activity, so the steps only work in this order.
 */
package cn.solnelor.syonline.training;

import static cn.solnelor.syonline.testutil.Screens.click;
import static cn.solnelor.syonline.testutil.Screens.type;
import static cn.solnelor.syonline.testutil.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.accountoperate.LiveRoomActivity;
import cn.solnelor.syonline.accountoperate.LiveRoomPlayVideoActivity;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.testutil.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	@Test
	public void trainingsShowTheirStateAndAStartedOneOpensItsLiveRoom() {
		Activity login = Screens.launch();
		type(login, R.id.login_phone_edit, "13800000002");
		type(login, R.id.login_pwd_edit, "li123456");
		click(login, R.id.login_btn);
		Activity main = Screens.next();
		click(main, R.id.bt_tran);
		Activity trainings = Screens.next();
		assertTrue(trainings instanceof TrainingActivity);
		ListView lv = (ListView) trainings.findViewById(R.id.training_listview);
		// Rows load over HTTP, so until keeps running the main looper until the adapter holds
		// four.
		until(() -> lv.getCount() == 4);
		// Creates the row views so getChildAt can return them; without it the list has no children
		// to read.
		shadowOf(lv).populateItems();
		assertEquals("正在\n培训", badge(lv, 1));
		assertEquals("即将\n开始", badge(lv, 2));
		assertEquals("培训\n结束", badge(lv, 3));

		// The last argument is the row id, here equal to the position; row 2 is a training not yet
		// started, so only a toast follows.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		Screens.toast("培训尚未开始，请注意查看时间！");
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertTrue(Screens.next() instanceof LiveRoomActivity);
		// the room's share page plays in the local player
		Intent player = Screens.nextIntent();
		// nextIntent only takes the intent, so the player is checked by class name and sourceId
		// extra without being built.
		assertEquals(LiveRoomPlayVideoActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("1", player.getStringExtra("sourceId"));
	}

	private static String badge(ListView lv, int position) {
		return ((TextView) lv.getChildAt(position).findViewById(R.id.training_start_hint_tv)).getText().toString();
	}
}
