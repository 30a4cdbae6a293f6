package cn.solnelor.syonline.meetinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.solnelor.syonline.StartApp;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.contact.manager.RecommendManager;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.incoming.HostAgentClient;
import cn.solnelor.syonline.incoming.IncomingMessageManage;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.meeting.SplashActivity;

import com.tencent.qcloud.timchat.utils.IMUtils;

import java.lang.reflect.Field;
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
	public final Context app = RuntimeEnvironment.getApplication();
	public final StandInServer server = StandInServer.start(0);
	public final MainActivity main;

	public SignedIn(String account, String password) {
		newProcess();
		StartApp.pointAt(app, server);
		UserData user = new UserData();
		user.setAppVideoAccount(account);
		user.setAppVideoPwd(password);
		AccountManager.saveUserInfo(user);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Intent main = next();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		this.main = open(MainActivity.class, main);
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

	/** The next activity the app starts, running the main looper until it does (20 s at most). */
	public Intent next() {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper (its clock too) until the condition holds (20 s at most). */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
		try {
			for (Class<?> c : new Class<?>[] {AccountManager.class, IncomingMessageManage.class, ContactManager.class,
					RecommendManager.class}) {
				Field f = c.getDeclaredField("mInstance");
				f.setAccessible(true);
				f.set(null, null);
			}
			Field agent = HostAgentClient.class.getDeclaredField("signalInstance");
			agent.setAccessible(true);
			agent.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		AccountManager.user = null;
	}
}
