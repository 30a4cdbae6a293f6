/*
 * Boots the app from SplashActivity against a StandInServer, or against a closed port, and checks
 * which screen or dialog comes next. nextScreen creates the splash activity once (while splash is
 * null) and then pumps the main looper until that activity starts another one or a new dialog
 * shows. The app gets the server address either from StartApp.pointAt or, in the closed-port
 * cases, from the NPS_URL and UPDATE_CHECK_URL preferences. The update tests seed the server with
 * a higher serviceVersionCode through the standin.seed system property, which tearDown clears
 * before stopping any server.
 */
package cn.solnelor.syonline.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.StartApp;
import cn.solnelor.syonline.accountoperate.LoginActivity;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.jmeetingsdk.MeetingManager;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.StandInServer;

/** The launcher through the boot to the next screen, with the stand-in server up or down; an update downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	/**
	 * The Robolectric application; every preference read or written here goes through it.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	/**
	 * Created lazily by nextScreen; later calls keep polling this same activity until the field is
	 * set back to null.
	 */
	private Activity splash;

	@After
	public void tearDown() {
		// Cleared so that a seed set by askedToUpdate cannot reach another test's server.
		System.clearProperty("standin.seed");
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void bootsFromTheLauncherToTheLoginScreen() {
		server = StandInServer.start(0);
		StartApp.pointAt(app, server);

		// With no saved user, the boot ends on the login screen.
		assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(ConstConfig.masterBmsWebDomain.contains(server.address()));
		// The boot caches the server's answer under CALLBACK;
		// bootsFromTheCachedAnswerWhenTheServerIsDown relies on an entry of this shape.
		assertTrue(app.getSharedPreferences("CALLBACK", 0).getString("callback", "").contains("paramList"));
		String cfg = SettingData.getInstance().CfgPath;
		// Each configuration file that the boot must have written into the configuration path.
		for (String f : new String[] {"Log.xml", "media_server_agent.xml", "n8config.txt", "LogFileUpdateConfig.xml",
				"ShortLinkConfig.xml"}) {
			assertTrue(f, new File(cfg, f).exists());
		}
		assertEquals(cfg, MeetingManager.getInstance().getConfigPath());
		assertEquals(server.address(), MeetingManager.getInstance().getRcAddress());
	}

	@Test
	public void logsASavedUserInAndOpensTheMainScreen() {
		server = StandInServer.start(0);
		StartApp.pointAt(app, server);
		// A saved user makes the boot log in instead of stopping at the login screen.
		app.getSharedPreferences("share", 0).edit().putString("UserInfo",
				"{\"appVideoAccount\":\"60000001\",\"appVideoPwd\":\"doctor123\"}").commit();
		try {
			assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
			assertEquals(AccountManager.LoginState.ONLINE, AccountManager.getInstance(app).getLoginState());
			assertEquals("60000001", MeetingManager.getInstance().getAccountID());
		} finally {
			// Logged out in finally, so the ONLINE state does not carry over into other tests.
			AccountManager.getInstance(app).logout();
		}
	}

	@Test
	public void bootsFromTheCachedAnswerWhenTheServerIsDown() throws Exception {
		// No server at all: the app is pointed only at an unused port.
		pointAtClosedPort();
		String common = "{\"MS_URL\":\"ms.cached\",\"RC_URL\":\"rc.cached\",\"EUC_URL\":\"euc.cached\","
				+ "\"PUC_URL\":\"puc.cached\",\"Persion_Contact_URL\":\"contacts.cached\",\"Head_Upload_URL\":\"up.cached\"}";
		// A cached answer shaped like the server's paramList; when the request fails, the boot
		// must take its addresses from this entry.
		app.getSharedPreferences("CALLBACK", 0).edit().putString("callback", "{\"paramList\":{\"X1MeetingCommon\":" + common
				+ ",\"X1MeetingAppUpdate\":{\"ServerUrl\":\"upd.cached\",\"ProjectName\":\"SyOnline\",\"CheckInterval\":\"1\"},"
				+ "\"X1MeetingMediaPlay\":{\"Jfec_in\":1,\"Jfec_out\":1},\"X1MeetingHelp\":{\"Mobile_Help_Url\":\"h\","
				+ "\"Mobile_Download_Link\":\"d\",\"JMeeting_Website\":\"w\"},"
				+ "\"JustMeetingLogUpload\":{\"ServerIP\":\"127.0.0.1\",\"ServerPort\":1}}}").commit();

		assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("rc.cached", MeetingManager.getInstance().getRcAddress());
		// The personal user center is the PUC_URL, not the contacts server.
		assertEquals("puc.cached", ConstConfig.personalUserCenterWebDomain);
		assertEquals("contacts.cached", ConstConfig.personalContactWebDomain);
	}

	@Test
	public void showsTheNetworkErrorWhenTheServerIsDownAndNothingIsCached() throws Exception {
		pointAtClosedPort();

		// With nothing cached, the boot shows a dialog instead of starting a screen.
		assertNull(nextScreen());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("网络异常", ((TextView) dialog.findViewById(R.id.qn_operate_dialog_body)).getText().toString());
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.qn_operae_dialog_right_button)).getText().toString());
	}

	@Test
	public void asksToUpdateWhenTheServerHasANewerVersionAndGoesOnWhenPutOff() throws Exception {
		Dialog dialog = askedToUpdate();
		TextView later = dialog.findViewById(R.id.qn_operae_dialog_left_button);
		assertEquals("以后更新", later.getText().toString());
		later.performClick();
		assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void downloadsTheUpdateAndOpensTheInstallerOnceItIsDownloaded() throws Exception {
		// The right button accepts the update; the boot still goes on to the login screen while
		// the download runs.
		askedToUpdate().findViewById(R.id.qn_operae_dialog_right_button).performClick();
		assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		// the download manager fetches the update into its destination and completes
		DownloadManager dm = app.getSystemService(DownloadManager.class);
		// The download id that the splash screen stored in its update preferences, or -1 if there
		// is none.
		long id = app.getSharedPreferences(SplashActivity.APP_UPDATE_SHAREPRE, 0).getLong("app_download_id", -1);
		ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest(id));
		// The shadow download manager fetches nothing by itself, so the test copies the file from
		// the request's URI to its destination and then marks the download as successful.
		try (InputStream in = new URL(download.getUri().toString()).openStream()) {
			Files.copy(in, Path.of(download.getDestination().getPath()));
		}
		download.setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// With splash null, nextScreen launches a new splash activity, which should find the
		// finished download and start the installer.
		splash = null; // the next start
		Intent install = nextScreen();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets the downloaded file's URI with the APK MIME type.
		assertEquals(dm.getUriForDownloadedFile(id), install.getData());
	}

	/** The server has a newer version: the boot asks to update. */
	private Dialog askedToUpdate() throws Exception {
		// A copy of the default seed with serviceVersionCode raised from 1 to 2, so the server
		// reports a newer version than the app's.
		Path seed = Files.createTempFile("seed", ".json");
		Files.writeString(seed, Files.readString(Path.of("stubs/server/seed.json"))
				.replace("\"serviceVersionCode\": 1", "\"serviceVersionCode\": 2"));
		System.setProperty("standin.seed", seed.toString());
		server = StandInServer.start(0);
		StartApp.pointAt(app, server);

		// The boot stops at the update dialog instead of starting a screen.
		assertNull(nextScreen());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本客户端，是否现在更新？",
				((TextView) dialog.findViewById(R.id.qn_operate_dialog_body)).getText().toString());
		return dialog;
	}

	private void pointAtClosedPort() throws Exception {
		// Binding port 0 yields a free port; once the socket is closed, nothing listens there, so
		// the app's requests to it fail.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		app.getSharedPreferences("shareHttpRequestConfig", 0).edit().putString("NPS_URL", "127.0.0.1:" + port)
				.putString("UPDATE_CHECK_URL", "http://127.0.0.1:" + port + "/portal/app/appVersion").commit();
	}

	/**
	 * Starts the launcher activity as the launcher does (first call) and runs the app until it starts another screen
	 * (returned) or shows a dialog (null).
	 */
	private Intent nextScreen() {
		// The dialog present before this call is remembered, so it is not mistaken for a new one.
		Dialog shown = ShadowDialog.getLatestDialog();
		if (splash == null) {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		}
		// Polls for at most 20 s: it idles the main looper, then sleeps 20 ms between checks so
		// that background work can post its results.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Dialog d = ShadowDialog.getLatestDialog();
			// Only a dialog that is both new and showing counts; a dialog left over from an
			// earlier step is ignored.
			if (d != null && d != shown && d.isShowing()) {
				return null;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption fails the test.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no next screen and no dialog");
	}
}
