package cn.solnelor.syonline.meetinglist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.contact.manager.RecommendManager;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.incoming.HostAgentClient;
import cn.solnelor.syonline.incoming.IncomingMessageManage;
import cn.solnelor.syonline.http.AsyncHttpManager;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.testutil.Screens;

import com.tencent.qcloud.timchat.utils.IMUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The app started from the launcher against a fresh stand-in server, with an account saved by an earlier login,
 * until it opens MainActivity; then screens are started with the intents their callers use.
 */
public final class SignedIn implements AutoCloseable {
	private static final Duration STEP = Duration.ofMillis(100);
	public final Context app = RuntimeEnvironment.getApplication();
	public final StandInServer server;
	public final MainActivity main;

	public SignedIn(String account, String password) {
		newProcess();
		server = Screens.server();
		UserData user = new UserData();
		user.setAppVideoAccount(account);
		user.setAppVideoPwd(password);
		AccountManager.saveUserInfo(user);
		Activity main = Screens.launch();
		assertEquals(MainActivity.class, main.getClass());
		this.main = (MainActivity) main;
	}

	/** The screen MainActivity opens when this view of it is clicked. */
	public <T extends Activity> T fromMain(int view, Class<T> screen) {
		main.findViewById(view).performClick();
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The screen a caller opens: started (created, resumed) from its intent. */
	public <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next activity the app starts, running the main looper (its clock too) until it does (20 s at most). */
	public Intent next() {
		return Screens.nextIntent(STEP);
	}

	/** Runs the main looper (its clock too) until the condition holds (20 s at most). */
	public static void until(BooleanSupplier condition) {
		Screens.until(condition, STEP);
	}

	@Override
	public void close() {
		AccountManager.getInstance(app).exitLoginState();
		newProcess();
		server.stop();
	}

	/** The app's process-wide singletons as a new process has them (none), so no login or agent outlives a test. */
	private static void newProcess() {
		HostAgentClient.getInstance().release();
		IMUtils.setIMLogout();
		for (Class<?> c : new Class<?>[] {AccountManager.class, IncomingMessageManage.class, ContactManager.class,
				RecommendManager.class}) {
			Screens.forget(c, "mInstance");
		}
		Screens.forget(HostAgentClient.class, "signalInstance");
		Screens.forget(AsyncHttpManager.class, "client");
		Screens.clearStarted();
		AccountManager.user = null;
	}
}
