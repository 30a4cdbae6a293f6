/*
 * Drives the recommend-and-rate screen. The share row opens a dialog whose buttons are found by
 * their label, and the rate row leads to a market listing; results are read from toasts and
 * started intents. Each case runs first with the needed packages missing and again after
 * Screens.install adds them. Depending on how many markets are installed, the same click gives a
 * refusal toast, a direct market intent or a picker dialog. setUp marks the application
 * initialised before the screen is started.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static cn.solnelor.syonline.testutil.Screens.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MeetingApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Recommending the app: sharing to WeChat through ShareSDK, rating it in an installed market. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndRateTest {
	private EvaculateAndRecommendateActivity screen;

	@Before
	public void setUp() {
		// Set before MeApp.start, so the activity's creation already sees an initialised
		// application.
		MeetingApplication.shareInstance().setInit(true);
		screen = MeApp.start(EvaculateAndRecommendateActivity.class);
	}

	/** Clicks the button with this text in the latest dialog. */
	private static void pick(String text) {
		// Only the most recently shown dialog is searched, so pick must come right after the click
		// that opened it.
		Dialog d = ShadowDialog.getLatestDialog();
		Button b = find(d.getWindow().getDecorView(), text);
		// MeApp.idle runs after the click so the posted work has produced its toast before the
		// caller reads it.
		b.performClick();
		MeApp.idle();
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals text exactly. It
	 * returns null when none matches, which makes pick throw a NullPointerException at
	 * performClick.
	 */
	private static Button find(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void sharingToWechatNeedsTheClientAndCompletesWithIt() {
		click(screen, R.id.evaluate_friend_rl);
		pick("微信好友");
		assertEquals("您尚未安装微信或版本过低！", MeApp.toast());

		// With the com.tencent.mm package installed, the same flow reaches the share and reports
		// success.
		install("com.tencent.mm");
		click(screen, R.id.evaluate_friend_rl);
		pick("微信朋友圈");
		assertEquals("分享成功", MeApp.toast());
	}

	@Test
	public void ratingOpensTheOnlyMarketOrLetsThePickerChooseOne() {
		click(screen, R.id.recommendate_rl);
		assertEquals("您尚未安装应用市场", MeApp.toast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		install("com.baidu.appsearch");
		click(screen, R.id.recommendate_rl);
		// With exactly one market installed, the screen starts it directly with the app's market
		// URI and shows no picker.
		assertEquals("market://details?id=cn.solnelor.syonline", shadowOf(screen).getNextStartedActivity().getDataString());

		install("com.qihoo.appstore");
		click(screen, R.id.recommendate_rl);
		// With two markets, a picker dialog opens that shows its second entry and keeps the third
		// button invisible.
		Dialog picker = ShadowDialog.getLatestDialog();
		TextView second = (TextView) picker.findViewById(R.id.second_tv);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.third_btn).getVisibility());
		picker.findViewById(R.id.sec_btn).performClick();
		// This market intent is read from the application's shadow, not the activity's, because
		// that is where the started activity is recorded.
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The second button matches index 1 of the screen's static packetinfolist, and the intent
		// must target that entry's component.
		assertEquals(EvaculateAndRecommendateActivity.packetinfolist.get(1).mCompname, market.getComponent());
		assertEquals("market://details?id=cn.solnelor.syonline", market.getDataString());
	}
}
