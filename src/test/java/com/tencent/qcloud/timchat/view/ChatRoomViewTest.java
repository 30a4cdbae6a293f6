package com.tencent.qcloud.timchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnelor.syonline.testutil.Screens;

import com.tencent.qcloud.ImTestClient;
import com.tencent.qcloud.timchat.utils.YTXResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group chat of a clinic meeting, as the meeting room holds it (ChatRoomView started with the meeting's group). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomViewTest {
	static final String PATIENT = "60000002", DOCTOR = "60000001", GROUP = "clinic-room-1";
	@Rule
	public final Screens.Fresh im = new Screens.Fresh(() -> ImTestClient.loggedIn(PATIENT), true);
	private Activity room;
	private ChatRoomView chat;

	@Before
	public void setUp() throws Exception {
		room = Robolectric.buildActivity(Activity.class).setup().get();
		// Built in code with no attribute set; set as the content view so findViewById reaches its
		// children.
		chat = new ChatRoomView(room, null);
		room.setContentView(chat);
	}

	private View view(String id) {
		// Ids are looked up by name at run time through YTXResource, so callers pass the layout's
		// id names.
		return chat.findViewById(YTXResource.getIdByName(room, "id", id));
	}

	@Test
	public void groupChatCarriesAnEmoticon() throws Exception {
		ImTestClient doctor = new ImTestClient(im.server, DOCTOR);
		// The doctor joins before the view starts the group, so it is a member when the patient
		// sends.
		doctor.join(GROUP);
		chat.start(GROUP);
		view("iv_show_im_edit").performClick();
		view("btnEmoticon").performClick();
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) view("emoticonPanel")).getChildAt(0);
		// The third cell of the first row is face index 2, which the Face element's index checks
		// below.
		firstRow.getChildAt(2).performClick(); // [色]
		((EditText) view("input")).append("好");
		view("btn_send").performClick();

		List<JSONObject> elems = new ArrayList<>();
		// Polls are collected until any element arrives; the face comes first and "好" second, in
		// the order they were composed.
		ImTestClient.await("the doctor got it", () -> {
			try {
				JSONArray a = doctor.poll();
				for (int i = 0; i < a.length(); i++) {
					JSONArray e = a.getJSONObject(i).getJSONArray("elems");
					for (int j = 0; j < e.length(); j++) elems.add(e.getJSONObject(j));
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return !elems.isEmpty();
		});
		assertEquals("Face", elems.get(0).getString("type"));
		assertEquals(2, elems.get(0).getInt("index"));
		assertEquals("好", elems.get(1).getString("text"));

		doctor.send("Group", GROUP, new JSONObject().put("type", "Text").put("text", "收到"),
				new JSONObject().put("type", "Face").put("index", 14));
		ListView list = (ListView) view("lv_chat_group");
		// Two rows: the patient's own message and the doctor's answer, so row 1 is the answer.
		ImTestClient.await("the answer shows", () -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		ViewGroup bubble = (ViewGroup) row.findViewById(YTXResource.getIdByName(room, "id", "leftMessage"));
		CharSequence text = ((TextView) bubble.getChildAt(0)).getText();
		// The Face with index 14 shows as its index text after "收到", covered by one ImageSpan.
		assertEquals("收到14", text.toString());
		assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void anEmoticonGoesInAtTheCursor() {
		chat.start(GROUP);
		view("iv_show_im_edit").performClick();
		EditText input = (EditText) view("input");
		input.setText("好");
		input.setSelection(0);
		view("btnEmoticon").performClick();
		((ViewGroup) ((ViewGroup) view("emoticonPanel")).getChildAt(0)).getChildAt(2).performClick(); // [色]
		// The face goes in at cursor 0, so its index text "2" lands before "好".
		assertEquals("2好", input.getText().toString());
	}

	@Test
	public void addButtonOpensTheMorePanel() {
		view("iv_show_im_edit").performClick();
		view("btn_add").performClick();
		assertEquals(View.VISIBLE, view("morePanel").getVisibility());
		assertTrue(view("emoticonPanel").getVisibility() != View.VISIBLE);
	}
}
