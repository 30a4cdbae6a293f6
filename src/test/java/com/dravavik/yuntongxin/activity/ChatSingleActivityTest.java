/*
 * Plays a two-sided consult chat. The app's IM session is logged in as the patient through the
 * rule, and the doctor is an ImTestClient on the same server. The patient's text and a picked file
 * reach the doctor's poll. The doctor's reply and file come back into the chat list, where tapping
 * the file downloads it, saves it and opens it through a content URI. The static helpers here are
 * reused by the other chat tests in this package.
 */
package com.dravavik.yuntongxin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import cn.solnelor.syonline.testutil.Screens;

import com.tencent.qcloud.ImTestClient;
import com.tencent.qcloud.timchat.utils.YTXResource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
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
import org.robolectric.RuntimeEnvironment;

/** The image-text consult: the patient's one-to-one chat with the doctor, the doctor being a second IM client. */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleActivityTest {
	/**
	 * The patient is the identifier the app logs in as; the doctor is the peer of every chat
	 * opened here.
	 */
	static final String PATIENT = "60000002", DOCTOR = "60000001";
	/**
	 * Before each test the rule starts a server and logs the app in as the patient; after it,
	 * process state is reset and the server stopped.
	 */
	@Rule
	public final Screens.Fresh im = new Screens.Fresh(() -> ImTestClient.loggedIn(PATIENT), true);
	private Application app;
	private ImTestClient doctor;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs after the rule's before, so im.server is already set when the doctor logs in.
		doctor = new ImTestClient(im.server, DOCTOR);
	}

	/** Started as the doctor's page starts it: navToChat from an activity. */
	static ChatSingleActivity openChat(Activity from) {
		// navToChat only starts an intent from the given activity; its shadow hands that intent
		// back to build the chat with.
		ChatSingleActivity.navToChat(from, DOCTOR, TIMConversationType.C2C, "王医生");
		return Robolectric.buildActivity(ChatSingleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static View view(Activity a, String id) {
		// Views are found by resource name through YTXResource rather than by generated R fields.
		return a.findViewById(YTXResource.getIdByName(a, "id", id));
	}

	/** The texts the chat list shows, row by row. */
	static List<String> texts(View v, List<String> out) {
		// Depth first, a parent before its children; hidden or gone TextViews are skipped.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static List<String> shown(ChatSingleActivity chat) {
		ListView list = (ListView) view(chat, "list");
		List<String> out = new ArrayList<>();
		// Each row is inflated fresh with a null convertView, so this works before the list has
		// laid out any children.
		for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), out);
		return out;
	}

	@Test
	public void patientAndDoctorExchangeTextAndFiles() throws Exception {
		ChatSingleActivity chat = openChat(Robolectric.buildActivity(Activity.class).setup().get());
		((EditText) view(chat, "input")).setText("医生您好");
		view(chat, "btn_send").performClick();
		File report = new File(app.getFilesDir(), "report.pdf");
		// The picker result below points at this file with a file URI.
		Files.write(report.toPath(), "%PDF report".getBytes("UTF-8"));
		view(chat, "btn_add").performClick();
		view(chat, "btn_file").performClick();
		// The file button starts a picker for a result; answering with RESULT_OK and the file's
		// URI plays the user's choice.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));

		List<JSONObject> got = new ArrayList<>();
		ImTestClient.await("the doctor got the text and the file", () -> {
			try {
				JSONArray a = doctor.poll();
				// Only the first element of each message is kept, and elements pile up across
				// polls until two have come, the text first.
				for (int i = 0; i < a.length(); i++) got.add(a.getJSONObject(i).getJSONArray("elems").getJSONObject(0));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return got.size() >= 2;
		});
		assertEquals("医生您好", got.get(0).getString("text"));
		assertEquals("report.pdf", got.get(1).getString("fileName"));
		assertArrayEquals("%PDF report".getBytes("UTF-8"), doctor.download(got.get(1).getString("uuid")));

		String uuid = doctor.upload("blood test: normal".getBytes("UTF-8"));
		doctor.send("C2C", PATIENT, new JSONObject().put("type", "Text").put("text", "请按时服药"));
		// fileSize 18 is the byte length of the uploaded text.
		doctor.send("C2C", PATIENT, new JSONObject().put("type", "File").put("uuid", uuid).put("fileName", "化验单.txt").put("fileSize", 18));
		ImTestClient.await("the answer shows", () -> shown(chat).contains("请按时服药") && shown(chat).contains("化验单.txt"));

		ListView list = (ListView) view(chat, "list");
		// The doctor's file is the newest message, so it is the last row.
		View fileRow = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		TextView status = (TextView) fileRow.findViewById(YTXResource.getIdByName(chat, "id", "tv_status"));
		assertEquals("未下载", status.getText().toString());
		((ViewGroup) fileRow.findViewById(YTXResource.getIdByName(chat, "id", "leftMessage"))).getChildAt(0).performClick();
		// contentEquals is used because getText returns a CharSequence.
		ImTestClient.await("downloaded", () -> "已下载".contentEquals(status.getText()));
		// The expected name is the file name's stem, an underscore and the uuid, then the
		// extension, in the public Downloads directory.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "化验单_" + uuid + ".txt");
		assertArrayEquals("blood test: normal".getBytes("UTF-8"), Files.readAllBytes(saved.toPath()));
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("content", open.getData().getScheme());
		// The viewer must get a content URI with read permission, and reading it through the
		// content resolver must give the saved bytes.
		assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = app.getContentResolver().openInputStream(open.getData())) {
			assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}
	}
}
