package cn.solnelor.syonline.accountoperate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cn.solnelor.syonline.appinstall.MeetingVersionManager;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.testutil.Screens;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The "me" screens' tests: the app booted against the stand-in server, screens started as their callers do. */
final class MeApp {

	private MeApp() {
	}

	/**
	 * A fresh stand-in server and the app's settings pointing at it (the player's servers too), as a new
	 * process finds them.
	 */
	static StandInServer server() {
		Screens.newProcess();
		// what a new process does not have either: the last one's version check, its image loader (whose disk
		// cache is gone)
		Screens.forget(MeetingVersionManager.class, "mInstance");
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer server = Screens.server();
		String http = "http://" + server.address();
		RuntimeEnvironment.getApplication().getSharedPreferences(SettingData.HTTP_REQUEST_CONFIG, 0).edit()
				.putString("PLAYER_REPORT_URL", http + "/reportFlashMsg")
				.putString("OUTER_IP_URL", http + "/ic.asp")
				.commit();
		return server;
	}

	/** The app started from the launcher and booted against the server: its login screen. */
	static LoginActivity launch() {
		return (LoginActivity) Screens.launch();
	}

	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

	/** Starts the activity an intent names, as Android does after startActivity. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controllers.put(c.get(), c);
		return c.get();
	}

	/** The activity (started here) comes to the front again, as after the screen above it finished. */
	static void resume(Activity a) {
		controllers.get(a).pause().resume();
		idle();
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next activity the screen started, checked to be of type, then started itself. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
		return start(type, next);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (calls answered on other threads), at most 20 s. */
	static void await(BooleanSupplier done) {
		Screens.until(done);
	}
}
