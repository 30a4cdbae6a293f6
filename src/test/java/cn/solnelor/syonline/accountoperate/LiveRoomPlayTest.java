/*
 * Checks the live room's local player. A LiveRoomActivity given a share-page URL finishes at once
 * and hands its intent to LiveRoomPlayVideoActivity, which the test builds from that intent. The
 * room helper seeds the server's play entry for an id: opt 1 with an .flv source gives video,
 * while the seed's room 1 shows a poster. The tests tap the player's controls and apply
 * orientation changes through qualifiers. They read back view visibility, the WebView's last URL
 * and the reports the server has collected.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.testutil.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.State;

/** The live room's local player: the page below, the refresher's poster or video, play, pause, full screen, back. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPlayTest {
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(MeApp::server, true);

	@Before
	public void setUp() {
		MeApp.launch();
	}

	private void room(String id, int opt, String src) {
		State.Play play = new State.Play();
		play.opt = opt;
		play.src = src;
		// Changes to the shared state are made under its lock, the same lock reports holds while
		// reading.
		synchronized (app.server.state()) {
			app.server.state().plays.put(id, play);
		}
	}

	/** The training live room at the room's share page hands it to the local player. */
	private ActivityController<LiveRoomPlayVideoActivity> open(String id) {
		LiveRoomActivity room = MeApp.start(LiveRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LiveRoomActivity.class).putExtra("url", "http://" + app.server.address() + "/PageShare?id=" + id));
		assertTrue(room.isFinishing());
		// The forwarding room is finished, so its next started intent is built and set up by hand.
		// The controller is returned so later configuration changes can be sent to it.
		return Robolectric.buildActivity(LiveRoomPlayVideoActivity.class, shadowOf(room).getNextStartedActivity()).setup();
	}

	@Test
	public void aVideoRoomPlaysPausesResumesGoesFullScreenReportsAndCloses() {
		room("7", 1, "http://" + app.server.address() + "/live/7.flv");
		ActivityController<LiveRoomPlayVideoActivity> c = open("7");
		LiveRoomPlayVideoActivity live = c.get();
		assertEquals("培训直播", Screens.text(live, R.id.live_room_title));
		// The page below the player is the same share URL with hasVideo=false appended.
		assertEquals("http://" + app.server.address() + "/PageShare?id=7&hasVideo=false",
				shadowOf((WebView) live.findViewById(R.id.webview)).getLastLoadedUrl());

		// The seek bar appears once the player is set up, so the test waits for it before checking
		// the video frame and poster.
		await(() -> live.findViewById(R.id.seekBar_view).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, live.findViewById(R.id.VideoFrame1).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.live_room_poster).getVisibility());

		click(live, R.id.pause_view);
		assertEquals(View.INVISIBLE, live.findViewById(R.id.pause_view).getVisibility());
		// Reports go to PLAYER_REPORT_URL, which MeApp.server pointed at this server's
		// /reportFlashMsg, so they can be read back from its state.
		await(() -> reports("[LoadPlayer]"));
		assertTrue(reports("cip=127.0.0.1"));

		// A second tap on pause_view shows it again, and control_bt hides it once more.
		click(live, R.id.pause_view);
		assertEquals(View.VISIBLE, live.findViewById(R.id.pause_view).getVisibility());
		click(live, R.id.control_bt);
		assertEquals(View.INVISIBLE, live.findViewById(R.id.pause_view).getVisibility());

		click(live, R.id.fullscreen_bt);
		// Requesting landscape alone leaves the configuration unchanged. The landscape qualifier
		// plus a configuration change bring the full-screen layout, which hides the title bar and
		// the web page.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertEquals(View.GONE, live.findViewById(R.id.playvideo_titleLayout).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.webview).getVisibility());

		// Back to portrait before the back button, so the close is tested from the normal layout.
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange();
		click(live, R.id.live_room_player_back);
		await(live::isFinishing);
	}

	@Test
	public void aPosterRoomShowsThePosterFromThePlayServer() throws Exception {
		// Room 1 comes from the server's seed data, so no room call is needed.
		LiveRoomPlayVideoActivity live = open("1").get(); // the seed's poster room
		await(() -> live.findViewById(R.id.live_room_poster).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, live.findViewById(R.id.VideoFrame1).getVisibility());
		ImageView logo = (ImageView) live.findViewById(R.id.poster_logo);
		// The poster logo is fetched from the server, so Screens.shows is polled until the image
		// has the given colour.
		await(() -> Screens.shows(logo, 0xff455a64));
	}

	private boolean reports(String text) {
		synchronized (app.server.state()) {
			// The state is scanned under its lock because the server adds reports while handling
			// requests.
			return app.server.state().reports.stream().anyMatch(r -> r.contains(text));
		}
	}
}
