/*
 * Checks the page the main screen's person tab opens for the seeded doctor account. It shows the
 * name, the meeting number, the VIP label and icon, and the avatar loaded from the server, and
 * each row leads to a screen. The image helper stores a one-colour PNG on the server, so the
 * avatar's arrival can be told by its colour. The server holds an optional update, and the
 * new-version mark on this page only appears after the about screen's check.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static cn.solnelor.syonline.testutil.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.testutil.Screens;

import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The "me" page from the main screen's 我 tab: the account's face, name, number and VIP state, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class MyDetailFileTest {
	@Rule
	public final Screens.Fresh app = new Screens.Fresh(MeApp::server, true);

	/** An image of one colour stored on the server; its address. */
	static String image(StandInServer server, String name, int color) {
		// A 24x24 bitmap of one colour, encoded as lossless PNG, so every pixel of the shown
		// avatar should have exactly that colour.
		Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		synchronized (server.state()) {
			server.state().images.put(name, png.toByteArray());
		}
		// The address ends in /headimg/ plus the same name used as the key in the images map.
		return "http://" + server.address() + "/headimg/" + name;
	}

	@Test
	public void theMePageShowsTheAccountAndLeadsToItsScreens() {
		app.server.state().account("60000001").headUrl = image(app.server, "wang.png", 0xff2e7d32);
		app.server.state().apps.get("SyOnline").compatible = 0; // an optional update waits on the server
		Activity main = Screens.logIn("13800000001", "wang123456");
		click(main, R.id.bt_person);
		MyDetailFileActivity me = MeApp.next(main, MyDetailFileActivity.class);
		assertEquals("王医生", text(me, R.id.nube_tv));
		assertEquals("视讯号：60000001", text(me, R.id.setattend_nube_tv));
		assertEquals("续费VIP服务", text(me, R.id.openvi_tv));
		assertEquals(View.VISIBLE, me.findViewById(R.id.vip_iv).getVisibility());
		// The avatar loads asynchronously, so the test polls until the view shows the stored
		// colour.
		await(() -> Screens.shows((ImageView) me.findViewById(R.id.setattend_image_iv), 0xff2e7d32));

		click(me, R.id.vipservice_rl);
		OpenVipServiceActivity vip = MeApp.next(me, OpenVipServiceActivity.class);
		assertEquals("续费VIP服务", text(vip, R.id.openvip_title_tv));
		assertEquals("客服续费", text(vip, R.id.openvip_btn));
		// All rows are clicked on me, and me's next started intent is read after each click, so
		// every click is paired with the screen it opened.
		click(me, R.id.gotohelp_rl);
		MeApp.next(me, HelpFeedbackActivity.class);
		click(me, R.id.gotorecommend_rl);
		MeApp.next(me, EvaculateAndRecommendateActivity.class);
		click(me, R.id.gotosettings_rl);
		MeApp.next(me, SettingActivity.class);
		click(me, R.id.gotomyfilecard_rl);
		MeApp.next(me, MyFileCardActivity.class);

		// Before the about screen's check, the update mark stays hidden even though an update
		// waits on the server.
		assertEquals(View.GONE, me.findViewById(R.id.gotoaboutapp_new).getVisibility());
		click(me, R.id.gotoaboutapp_rl);
		AboutAppActivity about = MeApp.next(me, AboutAppActivity.class);
		click(about, R.id.check_app);
		// The check runs from the about screen, yet the mark appears on me without me being
		// resumed.
		await(() -> me.findViewById(R.id.gotoaboutapp_new).getVisibility() == View.VISIBLE);
	}
}
