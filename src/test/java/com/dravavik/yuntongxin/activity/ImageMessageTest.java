/*
 * Covers image messages in the patient's chat. The doctor client uploads a PNG and sends its uuid;
 * tapping it opens ImageViewActivity at full size. The long-press menu leads to
 * ImageDetailActivity, whose more-menu save writes into downImage. A second test sends a picked
 * image the other way, and a third checks that a failed download is reported as a failure.
 * saveFromDetail is the save path the first and third tests share.
 */
package com.dravavik.yuntongxin.activity;

import static com.dravavik.yuntongxin.activity.ChatSingleActivityTest.DOCTOR;
import static com.dravavik.yuntongxin.activity.ChatSingleActivityTest.PATIENT;
import static com.dravavik.yuntongxin.activity.ChatSingleActivityTest.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnelor.syonline.testutil.Screens;

import com.tencent.qcloud.ImTestClient;
import com.tencent.qcloud.timchat.utils.YTXResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A picture in the chat: sent from the gallery, opened full size, and saved to the device from the image detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageMessageTest {
	@Rule
	public final Screens.Fresh im = new Screens.Fresh(() -> ImTestClient.loggedIn(PATIENT), true);
	/**
	 * The first test expects this directory not to exist before saving.
	 */
	private final File downImage = new File(Environment.getExternalStorageDirectory(), "downImage");

	/** ImageDetailActivity as the chat starts it; its "更多" menu's save item clicked. */
	private ImageDetailActivity saveFromDetail(Intent intent) throws Exception {
		ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		view(detail, "btn_more").performClick();
		// The menu is a popup window, reached through the application's shadow rather than the
		// activity's views.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Thread.sleep(600); // a second click within 500 ms counts as a double click
		// The item id is used as it stands; clicking it starts the save.
		menu.findViewById(YTXResource.getIdByName(detail, "id", "ll_vedio")).performClick();
		return detail;
	}

	@Test
	public void imageOpensAndSaves() throws Exception {
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Opaque red, 40×30, compressed losslessly, so the saved file can be compared byte for
		// byte with these PNG bytes.
		red.eraseColor(0xFFFF0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		ImTestClient doctor = new ImTestClient(im.server, DOCTOR);
		String uuid = doctor.upload(png.toByteArray());
		// Sent before the chat opens, so the row comes from a message already waiting.
		doctor.send("C2C", PATIENT, new JSONObject().put("type", "Image").put("uuid", uuid));

		ChatSingleActivity chat = ChatSingleActivityTest.openChat(Robolectric.buildActivity(Activity.class).setup().get());
		ListView list = (ListView) view(chat, "list");
		ImTestClient.await("the picture shows", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(YTXResource.getIdByName(chat, "id", "leftMessage")).performClick();
		// peek leaves the intent in place for the next line to take.
		ImTestClient.await("opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		ImageView image = (ImageView) view(viewer, "image");
		ImTestClient.await("full picture", () -> image.getDrawable() != null);
		// 40 is the sent bitmap's full width, so the viewer shows the original rather than a
		// thumbnail.
		assertEquals(40, image.getDrawable().getIntrinsicWidth());

		// A long click needs a row that is a real child of the list, unlike the fresh adapter
		// views used above.
		ImTestClient.await("rows laid out", () -> list.getChildCount() == 1);
		list.getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("保存", menu.getListView().getAdapter().getItem(0).toString());
		// Item 0 is the save entry; ImageDetailActivity is started from the application, so the
		// intent is taken from the application's shadow.
		shadowOf(menu.getListView()).performItemClick(0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());

		assertFalse(downImage.exists());
		ImageDetailActivity shown = saveFromDetail(detail);
		// Waits for exactly one file; the byte check below then requires the save to keep the
		// downloaded bytes unchanged.
		ImTestClient.await("saved", () -> downImage.isDirectory() && downImage.list().length == 1);
		File saved = downImage.listFiles()[0];
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));
		ImTestClient.await("told", () -> ("图片已保存到" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
		// The detail activity announces the saved file to the media scanner with a broadcast.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(shown).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void anImagePickedInTheChatReachesTheDoctor() throws Exception {
		File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xray.png");
		Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Opaque blue, 40×30, written as PNG into the app's files dir as the file the user picks.
		blue.eraseColor(0xFF0000FF);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImTestClient doctor = new ImTestClient(im.server, DOCTOR);
		ChatSingleActivity chat = ChatSingleActivityTest.openChat(Robolectric.buildActivity(Activity.class).setup().get());
		view(chat, "btn_add").performClick();
		view(chat, "btn_image").performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The image button must ask for content with ACTION_GET_CONTENT; the result hands back the
		// file URI.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ListView list = (ListView) view(chat, "list");
		ViewGroup mine = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(YTXResource.getIdByName(chat, "id", "rightMessage"));
		// The picked image is 40 wide, so a quarter is 40 / 4 = 10.
		assertEquals(10, ((ImageView) mine.getChildAt(0)).getDrawable().getIntrinsicWidth()); // the thumbnail, a quarter

		JSONObject[] got = new JSONObject[1];
		ImTestClient.await("the doctor got the image", () -> {
			try {
				JSONArray a = doctor.poll();
				// An empty poll keeps any image already found, so the wait ends once the first
				// message's element has come.
				got[0] = a.length() > 0 ? a.getJSONObject(0).getJSONArray("elems").getJSONObject(0) : got[0];
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return got[0] != null;
		});
		assertEquals("Image", got[0].getString("type"));
		// Downloading by the element's uuid must give the picked file's bytes.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), doctor.download(got[0].getString("uuid")));
	}

	@Test
	public void aFailedDownloadIsNotReportedSaved() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
				.putExtra("filename", "http://" + im.server.address() + "/im/file/gone");
		saveFromDetail(intent);
		ImTestClient.await("told", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		// Passes whether downImage was never made or was made and left empty.
		assertFalse(downImage.exists() && downImage.list().length > 0);
	}
}
