/*
 * Logs in through the login screen, opens PastCaseActivity from MainActivity and waits until
 * loading has ended, then checks the case list. A filled list opens PastCaseDetailActivity; its
 * WebView URL and headers are replayed with HttpURLConnection to show that the server returns the
 * case text. An account with no cases gets the empty view.
 */
package cn.solnelor.syonline.pastcase;

import static cn.solnelor.syonline.testutil.Screens.click;
import static cn.solnelor.syonline.testutil.Screens.type;
import static cn.solnelor.syonline.testutil.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.testutil.Screens;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PastCaseActivityTest {
	/**
	 * A fresh app and server for each test; the expected detail URL is built from app.server's
	 * address.
	 */
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	@Test
	public void aCaseOpensItsPageWhichTheServerFillsWithTheCase() throws Exception {
		Activity list = cases("13800000002", "li123456");
		ListView lv = (ListView) list.findViewById(R.id.prlv_askinglist);
		// Robolectric does not create the list's rows by itself; populateItems builds the child
		// views so that getChildAt and getCount work.
		shadowOf(lv).populateItems();
		assertEquals(3, lv.getCount());
		// The row at position 2 is the one checked; the case it opens has id 2 in the URL below.
		View second = lv.getChildAt(2);
		assertEquals("2024-06-12 15:30:00", ((TextView) second.findViewById(R.id.tv_case_time)).getText().toString());
		lv.performItemClick(second, 2, 2);

		Activity detail = Screens.next();
		assertTrue(detail instanceof PastCaseDetailActivity);
		assertEquals("2024-06-12 15:30:00", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		WebView page = (WebView) detail.findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("http://" + app.server.address() + "/syzx/user/app/getCaseContent?id=2", url);
		// fetched as the WebView does, with the headers it was given
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Copies the extra headers the activity passed with the URL, so this request matches the
		// one the page made.
		for (Map.Entry<String, String> h : shadowOf(page).getLastAdditionalHttpHeaders().entrySet()) {
			c.setRequestProperty(h.getKey(), h.getValue());
		}
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("复诊：血压控制良好，继续原方案"));
		}
	}

	@Test
	public void noCasesShowTheEmptyView() {
		Activity list = cases("13800000001", "wang123456");
		assertEquals(View.VISIBLE, list.findViewById(R.id.def_view).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.prlv_askinglist).getVisibility());
		assertEquals("当前无病例数据", ((TextView) list.findViewById(R.id.tv_tips)).getText().toString());
	}

	/** Logged in, the past cases as the profile card opens them; once they have loaded. */
	private static Activity cases(String phone, String password) {
		Activity login = Screens.launch();
		type(login, R.id.login_phone_edit, phone);
		type(login, R.id.login_pwd_edit, password);
		click(login, R.id.login_btn);
		Activity main = Screens.next();
		Activity list = Robolectric.buildActivity(PastCaseActivity.class, new Intent(main, PastCaseActivity.class))
				.setup().get();
		TextView tips = (TextView) list.findViewById(R.id.tv_tips);
		// Loading is over once the empty view is gone (rows are shown) or its tip text has changed
		// from the loading text.
		until(() -> list.findViewById(R.id.def_view).getVisibility() == View.GONE
				|| !tips.getText().toString().equals("正在加载..."));
		return list;
	}
}
