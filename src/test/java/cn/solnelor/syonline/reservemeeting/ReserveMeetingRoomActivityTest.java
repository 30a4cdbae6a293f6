/*
 * Reserves a meeting as account 13800000001 through SignedIn, then follows the new meeting id
 * through each share route: clipboard, SMS intent, WeChat, and on the TV run device a QR code and
 * an SMS sent by the server. qrText reads the QR code back by drawing the image view's drawable
 * into a bitmap and decoding it with ZXing. Finally the back button leads to the meeting list,
 * which must now hold three meetings.
 */
package cn.solnelor.syonline.reservemeeting;

import static cn.solnelor.syonline.testutil.Screens.text;
import static cn.solnelor.syonline.meetinglist.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.meetinglist.MeetingListActivity;
import cn.solnelor.syonline.meetinglist.SignedIn;
import cn.solnelor.syonline.testutil.Screens;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReserveMeetingRoomActivityTest {

	@Test
	public void reservesASecondMeetingSharesItsInvitationToWechatAndAsAQrCodeAndListsIt() throws Exception {
		try (SignedIn s = new SignedIn("13800000001", "doctor123")) { // the seed's reservation 10000002 is his
			ReserveMeetingRoomActivity reserve = s.fromMain(R.id.tv_main_reserve, ReserveMeetingRoomActivity.class);
			EditText topic = reserve.findViewById(R.id.reserve_topic_edit);
			// The topic field starts with a default value; it is replaced before the reservation
			// is made.
			assertEquals("王医生的预约会诊", topic.getText().toString());
			topic.setText("术前讨论");
			reserve.findViewById(R.id.reserver_btn).performClick();
			Intent done = s.next();
			assertEquals(ReserveSuccessActivity.class.getName(), done.getComponent().getClassName());
			// The new meeting's id, which every later share is checked against.
			String id = done.getStringExtra("meetingId");

			ReserveSuccessActivity success = SignedIn.open(ReserveSuccessActivity.class, done);
			assertEquals(id, text(success.getWindow().getDecorView(), R.id.reserve_meetingid_tv));
			assertEquals("术前讨论", text(success.getWindow().getDecorView(), R.id.reserve_meetingtitle_tv));
			assertEquals("王医生", text(success.getWindow().getDecorView(), R.id.reserve_meetingchairman_tv));
			success.findViewById(R.id.reseve_copyshare_layout).performClick();
			until(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
			// Copying puts the invitation on the clipboard; the same text is expected in the SMS
			// body and among the server's sent texts.
			String invitation = ((ClipboardManager) s.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
			assertTrue(invitation, invitation.contains("术前讨论") && invitation.contains(id));
			success.findViewById(R.id.reseve_messageshare_layout).performClick();
			Intent sms = s.next();
			assertEquals("smsto:", sms.getDataString());
			assertEquals(invitation, sms.getStringExtra("sms_body"));
			success.findViewById(R.id.reseve_weixinshare_layout).performClick();
			Screens.toast("分享失败"); // no WeChat on this phone

			// runDevice is a static field, so it is reset in finally; otherwise later tests would
			// run as TV.
			SettingData.runDevice = SettingData.RunDevice.TV; // on TV: a QR code; the server sends the text to the own mobile
			try {
				MeetingListToReserveSuccessActivity tv = SignedIn.open(MeetingListToReserveSuccessActivity.class, done);
				ImageView qr = tv.findViewById(R.id.iv_qr_code);
				// Polled until the image loader has set its rounded drawable, meaning the QR
				// bitmap is in place.
				until(() -> qr.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
				String link = "http://" + s.server.address() + "/pageshare/PageShare?id=" + id;
				assertEquals(link, qrText(qr));
				// The shared link must serve a page that contains the topic.
				assertTrue(new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("术前讨论"));
				tv.findViewById(R.id.reseve_messageshare_layout).performClick();
				until(() -> "短信已成功发送".equals(ShadowToast.getTextOfLatestToast()));
			} finally {
				SettingData.runDevice = SettingData.RunDevice.Mobile;
			}
			// The last text the server recorded for this phone number must be the invitation.
			List<String> texts = s.server.state().sms.get("13800000001");
			assertEquals(invitation, texts.get(texts.size() - 1));

			success.findViewById(R.id.reservesuccess_back).performClick();
			Intent back = s.next();
			assertEquals(MeetingListActivity.class.getName(), back.getComponent().getClassName());
			ListView list = SignedIn.open(MeetingListActivity.class, back).findViewById(R.id.meetinglist_lv);
			// Three meetings: the account's two plus the new one, which appears at row 1.
			until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			assertEquals("术前讨论", text(list.getAdapter().getView(1, null, list), R.id.meetinglist_topic_tv));
		}
	}

	/** The text of the QR code that an image view shows. */
	private static String qrText(ImageView v) throws Exception {
		// A 240-pixel square canvas; the drawable is scaled to it with setBounds before it is
		// drawn.
		int size = 240;
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		v.getDrawable().setBounds(0, 0, size, size);
		v.getDrawable().draw(new Canvas(b));
		int[] pixels = new int[size * size];
		b.getPixels(pixels, 0, size, 0, 0, size, size);
		// ZXing reads the ARGB pixels as a luminance source; after binarisation the QR reader
		// decodes them back to the encoded text.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))))
				.getText();
	}
}
