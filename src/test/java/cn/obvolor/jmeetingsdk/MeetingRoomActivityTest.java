/*
 * Runs MeetingRoomActivity under Robolectric against the server StandIn starts, entering the room
 * the way the app's own screens do. A second member is added as a raw UDP client of the hub. setUp
 * starts the server, registers a third account with its token and configures the meeting manager.
 * Each test then joins through MainActivity, so the room gets the intent those screens build. Room
 * state arrives asynchronously, so every check goes through await, which idles the main looper
 * until a view shows what is expected. The member sends JSON commands by number and waits for a
 * given number, so the tests order its sends and waits to match what the hub relays.
 */
package cn.obvolor.jmeetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.testutil.StandIn;
import cn.solnelor.syonline.utils.BroadCastUtils;

import com.tencent.TIMConversationType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.MeetingHub;
import standin.StandInServer;
import standin.State;

/** The meeting room against the stand-in hub: joined from an app screen, with a second member as another hub client. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomActivityTest {
	/**
	 * Started in setUp and stopped in tearDown; Member sends its datagrams to this server's port.
	 */
	private StandInServer server;
	private Activity room;
	/**
	 * Kept so a test can destroy the room itself, as the speech-engine test does after leaving.
	 */
	private ActivityController<MeetingRoomActivity> roomController;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// Registers a back camera at index 0 and a front camera at index 1 so the room finds both
		// facings.
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// Puts account 60000003 and its token T3 straight into the server state; Member sends that
		// token and number with every message without logging in.
		State.Account third = new State.Account();
		third.nubeNumber = "60000003";
		third.nickname = "赵医生";
		server.state().accounts.add(third);
		server.state().tokens.put("T3", "60000003");
		// The application's init flag, the config and log paths and the hub address are all set
		// before any room is built.
		MeetingApplication.shareInstance().setInit(true);
		MeetingManager.getInstance().setConfigPath("/tmp/cfg");
		MeetingManager.getInstance().setLogPath("/tmp/log");
		MeetingManager.getInstance().setRcAddress(server.address());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Joins as the app's screens do (BaseActivity.switchToMeetingRoomActivity) and starts the room it asks for. */
	private void join(String mobile, String password, int meetingId) {
		// The room is built from the intent MainActivity started, so the test covers the extras
		// that screen puts in.
		AccountInfo me = StandIn.login(mobile, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.switchToMeetingRoomActivity(me.accesstoken, me.nubeNumber, me.nickName, meetingId, me.nubeNumber, "", null);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Fails here if the started activity is not the room, rather than failing later inside it.
		assertEquals(MeetingRoomActivity.class.getName(), next.getComponent().getClassName());
		roomController = Robolectric.buildActivity(MeetingRoomActivity.class, next).setup();
		room = roomController.get();
	}

	@Test
	public void joinsSpeaksAndSeesAnotherMemberComeAndGo() throws Exception {
		join("13800000002", "patient123", 10000001);
		// The host line comes from the room info; once it shows, mic 1 is expected to carry the
		// host's name.
		await(() -> text(R.id.meeting_room_menu_main_view_master_name).equals("主持人: 王医生"));
		assertEquals("王医生", text(R.id.meeting_room_media_view_mic_1_name_textview));
		assertTrue(MeetingApplication.shareInstance().getMeetingRoomRunningState());

		// Once the ask is granted the button shows its stop label, and the joiner's name appears
		// on mic 2.
		click(R.id.meeting_room_menu_main_view_ask_for_speak_btn);
		await(() -> text(R.id.meeting_room_menu_main_view_ask_for_speak_btn).equals("停止发言"));
		assertEquals("李患者", text(R.id.meeting_room_media_view_mic_2_name_textview));
		// speaking publishes camera and microphone (their state may come after the speak answer)
		await(() -> text(R.id.camera_icon).equals("关闭摄像头") && text(R.id.microphone).equals("关闭麦克风"));
		// Toggles camera and microphone off and back on. Each click waits for its label to change
		// because the new state comes back asynchronously.
		for (int id : new int[] { R.id.camera_icon, R.id.microphone }) {
			String open = text(id);
			click(id);
			await(() -> !text(id).equals(open));
			click(id);
			await(() -> text(id).equals(open));
		}

		// The member joins with 7001 carrying its name and waits for 7002. The room then shows a
		// join message and counts three participants, and 7003 from the member brings the count
		// back to two.
		try (Member other = new Member("60000003", "T3", 10000001)) {
			other.send(7001, "userName", "赵医生");
			other.await(7002);
			await(() -> text(R.id.msgTextView).equals("赵医生 加入会议"));
			assertEquals("参会者(3)", text(R.id.meeting_room_menu_participators_view_participator_count));
			other.send(7003);
			await(() -> text(R.id.meeting_room_menu_participators_view_participator_count).equals("参会者(2)"));
		}

		// Exiting finishes the activity and clears the running flag at once, but the hub empties
		// its room list only later, hence the await.
		click(R.id.meeting_room_menu_main_view_exit_btn);
		assertTrue(room.isFinishing());
		assertFalse(MeetingApplication.shareInstance().getMeetingRoomRunningState());
		await(() -> MeetingHub.of(server).rooms.isEmpty());
	}

	@Test
	public void hostChangesTheModeLocksAndKicks() throws Exception {
		try (Member other = new Member("60000003", "T3", 10000001)) {
			joinWhileAnotherSpeaks(other);
			// Robolectric's engine reports ready only when onInit is called by hand. After that
			// call the room is expected to speak the announcement of the current speaker.
			ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
			speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the platform's speech engine is ready
			assertEquals("赵医生 正在发言", speech.getLastSpokenText());

			// Changing the mode sends the member 8087 with meetingStyle 2, and the room shows the
			// hosted-mode label.
			click(R.id.changemode);
			assertEquals(2, other.await(8087).getInt("meetingStyle"));
			await(() -> text(R.id.meeting_room_menu_main_view_type_name).equals("主持模式"));

			// The lock is checked twice: by the visible lock icon and by lock 1 on the hub's
			// record for room 10000001.
			click(R.id.meeting_room_menu_main_view_lock_btn);
			await(() -> room.findViewById(R.id.meeting_room_menu_main_view_lock_icon).getVisibility() == View.VISIBLE);
			assertEquals(1, MeetingHub.of(server).rooms.get(10000001).lock);

			// The list view has no child rows until populateItems runs. The first row's kick
			// button then sends the member 8123 naming 60000003, and the count drops to one.
			ListView members = (ListView) room.findViewById(R.id.meeting_room_menu_participators_view_listview);
			shadowOf(members).populateItems();
			members.getChildAt(0).findViewById(R.id.kick).performClick();
			assertEquals("60000003", other.await(8123).getString("accountId"));
			await(() -> text(R.id.meeting_room_menu_participators_view_participator_count).equals("参会者(1)"));
		}
	}

	/** The host joins room 10000001, where the member other (赵医生) is in already and then speaks. */
	private void joinWhileAnotherSpeaks(Member other) throws Exception {
		// The member has to be in the room before the host joins, so 7002 is awaited first. Its
		// 8007 naming itself as speaker is confirmed by 8019 and then announced in the room.
		other.send(7001, "userName", "赵医生");
		other.await(7002);
		join("13800000001", "doctor123", 10000001);
		await(() -> text(R.id.meeting_room_menu_participators_view_participator_count).equals("参会者(2)"));
		other.send(8007, "SpeakerUserId", "60000003");
		other.await(8019);
		await(() -> text(R.id.msgTextView).equals("赵医生 正在发言"));
	}

	@Test
	public void theSpeechEngineReadyAfterLeavingSpeaksNothing() throws Exception {
		try (Member other = new Member("60000003", "T3", 10000001)) {
			joinWhileAnotherSpeaks(other);
			ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

			// The room is left and destroyed before the engine reports ready, and the late onInit
			// is expected to speak nothing.
			click(R.id.meeting_room_menu_main_view_exit_btn);
			roomController.destroy();
			speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready only after the room has gone
			assertNull(speech.getLastSpokenText());
		}
	}

	@Test
	public void anAskRefusedWhileAnotherIsPendingGetsNoAnswerLater() throws Exception {
		join("13800000002", "patient123", 10000001);
		await(() -> text(R.id.meeting_room_menu_main_view_master_name).equals("主持人: 王医生"));
		// Reads the private mSdk field by reflection to make a second ask while the first is
		// pending. The SDK refuses it with -3 and calls neither listener, even after the first ask
		// is granted.
		java.lang.reflect.Field field = MeetingRoomActivity.class.getDeclaredField("mSdk");
		field.setAccessible(true);
		GalnefenOpenSDK sdk = (GalnefenOpenSDK) field.get(room);
		boolean[] answered = new boolean[1];
		click(R.id.meeting_room_menu_main_view_ask_for_speak_btn);
		assertEquals(-3, sdk.askForSpeak(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
			@Override
			public void onOperationSuc(Object data) {
				answered[0] = true;
			}

			@Override
			public void onOperationFail(Object data) {
				answered[0] = true;
			}
		}, "60000002"));
		await(() -> text(R.id.meeting_room_menu_main_view_ask_for_speak_btn).equals("停止发言"));
		assertFalse(answered[0]);
	}

	@Test
	public void leavingAClinicMeetingTellsTheClinicScreen() throws Exception {
		// Receives the room's exit broadcast; the one-element array lets the receiver store the
		// intent from its callback.
		Intent[] exit = new Intent[1];
		BroadCastUtils.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				exit[0] = intent;
			}
		}, new String[] { "action_askingdetail_exitclinic" });
		AccountInfo me = StandIn.login("13800000002", "patient123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// goToMeetingRoom carries a group conversation, so the room shows its chat area. On exit
		// it broadcasts the clinic exit with oper type 1 and the meeting id as a string.
		main.goToMeetingRoom(me.accesstoken, "60000001", me.nubeNumber, me.nickName, 10000001, me.nubeNumber,
				"clinic-room-1", TIMConversationType.Group, 101, 1);
		room = Robolectric.buildActivity(MeetingRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		await(() -> text(R.id.meeting_room_menu_main_view_master_name).equals("主持人: 王医生"));
		assertEquals(View.VISIBLE, room.findViewById(R.id.ll_chat).getVisibility());

		click(R.id.meeting_room_menu_main_view_exit_btn);
		await(() -> exit[0] != null);
		assertEquals(1, exit[0].getIntExtra(BroadCastUtils.KEY_NAME_OPERTYPE, -1));
		assertEquals("10000001", exit[0].getStringExtra(BroadCastUtils.KEY_NAME_MEETINGID));
	}

	@Test
	public void aDesktopSharesTheScreenOfAMemberWhoSpeaks() throws Exception {
		join("13800000002", "patient123", 10000001);
		await(() -> text(R.id.meeting_room_menu_participators_view_participator_count).equals("参会者(2)"));
		try (Member other = new Member("60000003", "T3", 10000001)) {
			other.send(7001, "userName", "赵医生");
			other.await(7002);
			click(R.id.meeting_room_menu_main_view_ask_for_speak_btn);
			await(() -> text(R.id.camera_icon).equals("关闭摄像头") && text(R.id.microphone).equals("关闭麦克风"));
			// The share-port text holds the port after an eight-character prefix. For example,
			// eight prefix characters followed by "40123" parse to 40123.
			int port = Integer.parseInt(text(R.id.meeting_room_menu_main_view_share_port).substring(8));
			View share = room.findViewById(R.id.share_screen_frameLayout);
			// A desktop connects over loopback TCP and first reads a four-byte int, which is 0
			// when the share is granted.
			try (Socket desktop = new Socket(InetAddress.getLoopbackAddress(), port)) {
				DataInputStream in = new DataInputStream(desktop.getInputStream());
				await(() -> available(in) >= 4);
				assertEquals("granted", 0, in.readInt());
				DataOutputStream out = new DataOutputStream(desktop.getOutputStream());
				out.writeInt(720); // height, width, bitrate, format; then a frame
				out.writeInt(1280);
				out.writeInt(1024);
				out.writeInt(0);
				out.writeInt(3);
				out.write(new byte[] { 1, 2, 3 });
				await(() -> share.getVisibility() == View.VISIBLE);
				assertEquals("您正在共享屏幕", text(R.id.share_screen_txt));
				assertEquals("60000002", other.await(8103).getString("accountId")); // after its stream's 8119
			}
			// Closing the desktop socket ends the share: the view hides and the member gets 8107
			// naming this account.
			await(() -> share.getVisibility() == View.GONE);
			assertEquals("60000002", other.await(8107).getString("accountId"));
			long settled = System.currentTimeMillis() + 300; // the stop's answer (8106, sent before 8107) is handled
			await(() -> System.currentTimeMillis() > settled);
			// After the share stops, camera and microphone are expected to answer clicks again.
			for (int id : new int[] { R.id.camera_icon, R.id.microphone }) {
				String open = text(id);
				click(id);
				await(() -> !text(id).equals(open));
			}
		}
	}

	@Test
	public void anotherSpeakersSharedScreenShowsAndATapReachesIt() throws Exception {
		try (Member other = new Member("60000003", "T3", 10000001)) {
			other.send(7001, "userName", "赵医生");
			other.await(7002);
			join("13800000002", "patient123", 10000001);
			await(() -> text(R.id.meeting_room_menu_participators_view_participator_count).equals("参会者(3)"));
			click(R.id.meeting_room_menu_main_view_ask_for_speak_btn);
			await(() -> text(R.id.meeting_room_menu_main_view_ask_for_speak_btn).equals("停止发言"));
			// The member becomes speaker with 8007, confirmed by 8019. It opens a share with 8101,
			// answered by 8104, then announces a stream with 8117 whose extraInfo gives a 1280 by
			// 720 device.
			other.send(8007, "SpeakerUserId", "60000003");
			other.await(8019);
			other.send(8101);
			other.await(8104);
			other.send(8117, "operatorType", 1, "streams", new JSONArray().put(new JSONObject().put("resourceId", "102")
					.put("mediaType", 3).put("extraInfo", "{\"vdev\":{\"w\":1280,\"h\":720},\"sygid\":9}")));
			View share = room.findViewById(R.id.share_screen_frameLayout);
			await(() -> share.getVisibility() == View.VISIBLE);
			assertEquals("赵医生 正在共享屏幕", text(R.id.share_screen_txt));

			// the port has a line of its own: the title row and the media area keep their room on the default screen
			assertEquals(View.VISIBLE, room.findViewById(R.id.meeting_room_menu_main_view_share_port).getVisibility());
			for (int id : new int[] { R.id.meeting_room_menu_main_view_master_name, R.id.meeting_room_menu_main_view_type_name }) {
				assertEquals(1, ((TextView) room.findViewById(id)).getLineCount());
			}
			assertEquals("主持人: 王医生", text(R.id.meeting_room_menu_main_view_master_name));
			View screen = ((ViewGroup) share).getChildAt(0);
			assertTrue(screen.getHeight() > 100);
			// A tap lifted at a quarter of the width and half the height reaches the member as
			// command 100 addressed to it. Its data joins a leading 0, the tapping account and the
			// relative 0.25 and 0.5 coordinates with #.
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, screen.getWidth() / 4f,
					screen.getHeight() / 2f, 0));
			JSONObject point = other.await(100);
			assertEquals("60000003", point.getString("targetId"));
			assertEquals("0#60000002#0.25#0.5", point.getString("data"));

			// 8105 from the member ends its share, and the view hides.
			other.send(8105);
			await(() -> share.getVisibility() == View.GONE);
		}
	}

	/**
	 * Turns the checked IOException into an AssertionError so the check can sit inside a
	 * BooleanSupplier lambda.
	 */
	private static int available(DataInputStream in) {
		try {
			return in.available();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Assumes the id names a TextView in the room; any other view makes the cast throw.
	 */
	private String text(int id) {
		return ((TextView) room.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		room.findViewById(id).performClick();
	}

	/**
	 * Polls for up to 20 seconds. Each round fails once the deadline has passed, runs the main
	 * looper's queued work so posted UI updates land, and then sleeps 10 ms.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Another member of the meeting: a plain client of the hub. */
	private class Member implements AutoCloseable {
		/**
		 * Bound to a free loopback port. The 5-second timeout makes a missing reply fail with a
		 * SocketTimeoutException instead of hanging.
		 */
		final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		final String id, token;
		final int meetingId;

		Member(String id, String token, int meetingId) throws Exception {
			this.id = id;
			this.token = token;
			this.meetingId = meetingId;
			socket.setSoTimeout(5000);
		}

		/**
		 * Every message carries cmdID, token, meetingId and accountId, then the extra arguments as
		 * alternating key and value. For example, send(7001, "userName", x) adds userName. An odd
		 * count of extras throws ArrayIndexOutOfBoundsException.
		 */
		void send(int cmd, Object... keyValues) throws Exception {
			JSONObject o = new JSONObject().put("cmdID", cmd).put("token", token).put("meetingId", meetingId).put("accountId", id);
			for (int i = 0; i < keyValues.length; i += 2) {
				o.put((String) keyValues[i], keyValues[i + 1]);
			}
			byte[] b = o.toString().getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), server.port()));
		}

		/**
		 * Skips every datagram with a different cmdID, so unrelated hub messages don't end a wait.
		 * Each receive still times out after 5 seconds, and a datagram over 8192 bytes is cut off.
		 */
		JSONObject await(int cmd) throws Exception {
			while (true) {
				DatagramPacket p = new DatagramPacket(new byte[8192], 8192);
				socket.receive(p);
				JSONObject o = new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
				if (o.getInt("cmdID") == cmd) {
					return o;
				}
			}
		}

		@Override
		public void close() {
			socket.close();
		}
	}
}
