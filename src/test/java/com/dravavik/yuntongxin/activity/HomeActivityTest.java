/*
 * Checks HomeActivity's conversation list while the patient stays on it. A text from the doctor
 * client must appear as one row with the doctor's name, the text and an unread count of one.
 * Opening the chat and coming back must clear that count, so the activity controller is kept to
 * pause and resume the list.
 */
package com.dravavik.yuntongxin.activity;

import static com.dravavik.yuntongxin.activity.ChatSingleActivityTest.DOCTOR;
import static com.dravavik.yuntongxin.activity.ChatSingleActivityTest.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnelor.syonline.testutil.Screens;

import com.tencent.qcloud.ImTestClient;
import com.tencent.qcloud.timchat.utils.YTXResource;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The conversations: an answer that arrives while the patient is on the list shows there, named and unread. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public final Screens.Fresh im = new Screens.Fresh(() -> ImTestClient.loggedIn(PATIENT), true);

	/**
	 * A view that is not visible reads as an empty string, so a hidden unread badge counts as no
	 * count.
	 */
	private static String text(View row, String id) {
		TextView v = (TextView) row.findViewById(YTXResource.getIdByName(row.getContext(), "id", id));
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	@Test
	public void answerCountsAsUnreadAndOpensTheChat() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		ListView list = (ListView) home.findViewById(YTXResource.getIdByName(home, "id", "list"));
		// Sent after the list is up, so the row must come from a message arriving live.
		new ImTestClient(im.server, DOCTOR).send("C2C", PATIENT, new JSONObject().put("type", "Text").put("text", "请按时服药"));

		ImTestClient.await("a conversation", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// The name is filled in later than the row appears, so it has its own wait.
		ImTestClient.await("the doctor's name", () -> "王医生".equals(text(row, "name")));
		assertEquals("请按时服药", text(row, "last_message"));
		assertEquals("1", text(row, "unread_num"));

		// Position and id are both 0; the click starts the chat with the doctor's identifier and
		// name as extras.
		list.performItemClick(row, 0, 0);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(DOCTOR, chat.getStringExtra("identify"));
		assertEquals("王医生", chat.getStringExtra("name"));
		// The chat is opened and paused, as when the patient reads it and leaves.
		Robolectric.buildActivity(ChatSingleActivity.class, chat).setup().pause();
		controller.pause().resume();
		// Each check asks the adapter for a new row view.
		ImTestClient.await("read", () -> "".equals(text(list.getAdapter().getView(0, null, list), "unread_num")));
	}
}
