/*
 * Drives the home screen after a login through Screens: each tab click is checked against the
 * class name of the next started intent, and a C2C message sent through the server must raise the
 * message tab's unread badge to 1. Which tab is shown depends on the account: for 13800000002 the
 * consultation button is gone, for 13800000001 the asking button is. A meeting link goes through
 * the splash screen to MainActivity and then to a meeting room intent. On a mobile network that
 * join is refused with a toast until the settings screen's network row is clicked.
 */
package cn.solnelor.syonline.meeting;

import static cn.solnelor.syonline.testutil.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.accountoperate.SettingActivity;
import cn.solnelor.syonline.testutil.Screens;

import cn.obvolor.jmeetingsdk.MeetingRoomActivity;

import com.tencent.qcloud.ImTestClient;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;


/** The home screen after login: its tabs and ways to other screens, the message tab's unread count, a meeting link. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A fresh app and server for each test; the IM test client below sends its message through
	 * app.server.
	 */
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	@Test
	public void eachTabStartsItsScreenAndTheMessageTabCountsUnread() throws Exception {
		Activity main = Screens.logIn("13800000002", "li123456");
		assertEquals(View.GONE, main.findViewById(R.id.bt_huizhen).getVisibility());
		// Pairs of a view id and the class name its click must start, checked in order, each click
		// consuming the next started intent.
		Object[][] ways = { { R.id.bt_wenzhen, "cn.solnelor.syonline.asking.AskingActivity" },
				{ R.id.bt_tran, "cn.solnelor.syonline.training.TrainingActivity" },
				{ R.id.bt_message, "com.dravavik.yuntongxin.activity.HomeActivity" },
				{ R.id.bt_person, "cn.solnelor.syonline.accountoperate.MyDetailFileActivity" },
				{ R.id.tv_consultation, "cn.solnelor.syonline.meetinglist.MeetingListActivity" },
				{ R.id.tv_contact, "cn.solnelor.syonline.contact.ContactActivity" } };
		for (Object[] way : ways) {
			click(main, (Integer) way[0]);
			assertEquals(way[1], Screens.nextIntent().getComponent().getClassName());
		}

		// One C2C text message to account 60000002; the badge must then become visible with the
		// count 1.
		new ImTestClient(app.server, "60000001").send("C2C", "60000002",
				new JSONObject().put("type", "Text").put("text", "请按时服药"));
		TextView unread = main.findViewById(R.id.tabUnread);
		// Polled, because the message reaches the screen asynchronously through the server.
		Screens.until(() -> unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString()));
	}

	@Test
	public void aDoctorHasTheConsultationTabForTheClinicList() {
		Activity main = Screens.logIn("13800000001", "wang123456");
		assertEquals(View.GONE, main.findViewById(R.id.bt_wenzhen).getVisibility());
		click(main, R.id.bt_huizhen);
		assertEquals("cn.solnelor.syonline.asking.AskingActivity", Screens.nextIntent().getComponent().getClassName());
	}

	@Test
	public void aMeetingLinkJoinsItsMeeting() {
		Screens.logIn("13800000002", "li123456");
		followLink();
		Intent room = Screens.nextIntent();
		assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(10000001, room.getIntExtra(MeetingRoomActivity.EXTRA_MEETING_ID, 0));
	}

	@Test
	public void onAMobileNetworkAJoinGoesOnOnlyWithTheSettingOn() {
		Screens.logIn("13800000002", "li123456");
		// Makes the active network a connected LTE mobile network, so the join goes through the
		// mobile-network check.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		followLink();
		Screens.toast("当前为移动网络，请在设置中允许使用移动网络参加会议");
		// No activity is started; the toast is the only answer to the link.
		assertNull(Screens.started());

		// Clicking the network row on the settings screen turns on the use of the mobile network,
		// so the second link then opens the meeting room.
		click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_network_setting);
		followLink();
		assertEquals(MeetingRoomActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
	}

	/** Opens a meeting link (cn.obvolor.hvs://10000001) as Android would, to the home screen that joins it. */
	private static void followLink() {
		// The URI carries meeting id 10000001, the value aMeetingLinkJoinsItsMeeting expects as
		// the room intent's meeting id extra.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cn.obvolor.hvs://10000001"))
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Robolectric.buildActivity(SplashActivity.class, link).setup();
		// The splash screen passes the link on to MainActivity, and callers then read the intent
		// that screen starts.
		assertEquals(MainActivity.class, Screens.next().getClass());
	}
}
