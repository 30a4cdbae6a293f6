package cn.solnelor.syonline.accountoperate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.testutil.StandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The "me" screens' tests: the app booted against the stand-in server, screens started as their callers do. */
final class MeApp {

	private MeApp() {
	}

	/**
	 * The stand-in server, the data layer pointed at it, the app initialised as after the boot: the settings
	 * (prefs shareHttpRequestConfig) hold the servers the NPS answer names and the player's servers.
	 */
	static StandInServer boot() throws Exception {
		StandInServer server = StandIn.start();
		String http = "http://" + server.address();
		RuntimeEnvironment.getApplication().getSharedPreferences(SettingData.HTTP_REQUEST_CONFIG, 0).edit()
				.putString("Head_Upload_URL", http + "/HeadUpload")
				.putString("HELP_URL", http + "/help")
				.putString("ServerUrl", server.address())
				.putString("ProjectName", "SyOnline")
				.putString("PLAY_URL", http)
				.putString("PLAYER_REPORT_URL", http + "/reportFlashMsg")
				.putString("OUTER_IP_URL", http + "/ic.asp")
				.commit();
		SettingData.getInstance().readHttpRequestConfigFromSharePre();
		MeetingApplication.shareInstance().setInit(true);
		return server;
	}

	/** Starts the activity an intent names, as Android does after startActivity. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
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

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The colour at the middle of what an image view shows (0 while it shows nothing). */
	static int color(ImageView v) {
		Drawable d = v.getDrawable();
		if (d == null) {
			return 0;
		}
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 16, 16);
		d.draw(new Canvas(b));
		return b.getPixel(8, 8);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (calls answered on other threads), at most 10 s. */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
