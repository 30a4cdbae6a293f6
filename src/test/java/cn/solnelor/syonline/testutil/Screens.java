package cn.solnelor.syonline.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.StartApp;
import cn.solnelor.syonline.accountoperate.LoginActivity;
import cn.solnelor.syonline.http.AsyncHttpManager;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.SplashActivity;

import com.tencent.qcloud.timchat.utils.IMUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Drives the app's screens as a user does: the launcher start, typing, clicks, and the screen each step starts. */
public final class Screens {

	private static final Deque<Intent> STARTED = new ArrayDeque<>();

	private Screens() {
	}

	/** A fresh stand-in server with the app's settings pointing at it. */
	public static StandInServer server() {
		StandInServer s = StandInServer.start(0);
		StartApp.pointAt(RuntimeEnvironment.getApplication(), s);
		return s;
	}

	/** The app started from the launcher: the screen the splash goes on to. */
	public static Activity launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		return next();
	}

	/** From the launcher to the login screen; logs in there; the screen that comes next. */
	public static Activity logIn(String phone, String password) {
		Activity login = launch();
		assertEquals(LoginActivity.class, login.getClass());
		type(login, R.id.login_phone_edit, phone);
		type(login, R.id.login_pwd_edit, password);
		click(login, R.id.login_btn);
		return next();
	}

	/** Runs the app until it starts a screen, and starts that screen as Android would. */
	public static Activity next() {
		Intent next = nextIntent();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the app until it starts a screen; its intent (for a screen that is not in the build yet). */
	public static Intent nextIntent() {
		return nextIntent(Duration.ZERO);
	}

	/** As nextIntent(), the main looper's clock moving on by step each round. */
	public static Intent nextIntent(Duration step) {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = started()) != null, step);
		return next[0];
	}

	/** The oldest screen started and not yet taken, or null (Robolectric hands out the latest first). */
	public static Intent started() {
		List<Intent> fresh = new ArrayList<>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			fresh.add(0, i);
		}
		STARTED.addAll(fresh);
		return STARTED.poll();
	}

	/** Runs the main looper, letting the server and the HTTP threads answer, until done (20 s at most). */
	public static void until(BooleanSupplier done) {
		until(done, Duration.ZERO);
	}

	/** As until(done), the main looper's clock moving on by step each round (when not zero). */
	public static void until(BooleanSupplier done, Duration step) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			if (step.isZero()) {
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(step);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		assertEquals("clicked", true, a.findViewById(id).performClick());
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the middle of what an image view shows has this colour (give or take JPEG's rounding). */
	public static boolean shows(ImageView v, int argb) {
		Drawable d = v.getDrawable();
		if (d == null) {
			return false;
		}
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 16, 16);
		d.draw(new Canvas(b));
		int c = b.getPixel(8, 8);
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs((c >>> shift & 0xff) - (argb >>> shift & 0xff)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** Installs a package (an app the phone has, such as WeChat). */
	public static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Waits for a toast with this text. */
	public static void toast(String text) {
		until(() -> ShadowToast.showedToast(text));
	}

	/**
	 * As after the process ended: the account manager's memory and the IM session gone (released first), what the
	 * app saved kept.
	 */
	public static void newProcess() {
		Field f = field(AccountManager.class, "mInstance");
		try {
			AccountManager old = (AccountManager) f.get(null);
			if (old != null) {
				old.exitLoginState();
			}
			IMUtils.setIMLogout();
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		clearStarted();
		AccountManager.user = null;
		forget(AsyncHttpManager.class, "client"); // a new process has a new HTTP client, with no connections of the old
	}

	/** Forgets the screens started and not yet taken. */
	public static void clearStarted() {
		STARTED.clear();
	}

	/** Sets static fields of a class (its singletons) to null, as a new process has them. */
	public static void forget(Class<?> c, String... fields) {
		try {
			for (String name : fields) {
				field(c, name).set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Each test as a new process: before it, the process ends and a fresh server starts; after it, the same. */
	public static Fresh fresh() {
		return new Fresh(() -> {
			newProcess();
			return server();
		}, true);
	}

	/** A rule: a fresh stand-in server from start before each test, stopped after it (a new process first, if so). */
	public static final class Fresh extends ExternalResource {
		private final Callable<StandInServer> start;
		private final boolean endProcess;
		public StandInServer server;

		public Fresh(Callable<StandInServer> start, boolean endProcess) {
			this.start = start;
			this.endProcess = endProcess;
		}

		@Override
		protected void before() throws Exception {
			server = start.call();
		}

		@Override
		protected void after() {
			if (endProcess) {
				newProcess();
			}
			server.stop();
		}
	}
}
