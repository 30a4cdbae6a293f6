/*
 * Checks under Robolectric that the network and download rows on the settings screen write values
 * that both the application object and the meeting SDK read back. It also checks that a second
 * settings screen restores the checked state. On the about screen, it checks the version text and
 * that the new-version marker appears after a check against a server whose app entry is set as an
 * optional update. The rule supplies an app backed by MeApp::server, and setUp launches the app
 * before each test, so each screen is started on top of it.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.testutil.Screens;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.obvolor.jmeetingsdk.MeetingManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The settings the app reads (prefs "setting"), and the about screen's update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	/**
	 * The rule's server is the one the about test edits through app.server before opening the
	 * screen.
	 */
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(MeApp::server, true);

	@Before
	public void setUp() {
		MeApp.launch();
	}

	@Test
	public void theSettingsAreWrittenWhereTheAppReadsThem() {
		SettingActivity settings = MeApp.start(SettingActivity.class);
		click(settings, R.id.rl_network_setting);
		click(settings, R.id.rl_download_setting);
		assertTrue(MeetingApplication.shareInstance().getWebSetting());
		assertTrue(MeetingApplication.shareInstance().getDownloadSetting());
		assertTrue(MeetingManager.getInstance().isAllowMobileNet());

		// A second instance must read the saved value back; its click then turns the network
		// setting off again, so the row toggles rather than only sets.
		SettingActivity again = MeApp.start(SettingActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.set_web)).isChecked());
		click(again, R.id.rl_network_setting);
		assertEquals(false, MeetingApplication.shareInstance().getWebSetting());
	}

	@Test
	public void aboutShowsTheVersionAndMarksANewOneOnTheServer() {
		app.server.state().apps.get("SyOnline").compatible = 0; // an optional update
		AboutAppActivity about = MeApp.start(AboutAppActivity.class);
		assertEquals("版本 1.0", Screens.text(about, R.id.app_version));
		assertEquals(View.GONE, about.findViewById(R.id.check_app_new).getVisibility());
		click(about, R.id.check_app);
		// The check runs asynchronously, so the marker's visibility is awaited instead of asserted
		// right after the click.
		await(() -> about.findViewById(R.id.check_app_new).getVisibility() == View.VISIBLE);
	}
}
