/*
 * Follows a signed-in account through the contact screens: the list, recommendations fed from a
 * phone book provider, adding a contact by number, and the server's copy of the contact list.
 * PhoneBook is registered under the contacts authority so that the app's phone-number queries read
 * its numbers. SignedIn logs in and opens screens from the main screen; s.next gives the next
 * started intent, and SignedIn.open builds that activity. The test empties the server's token
 * table to make one upload fail and then restores it. Finally it drops the ContactManager instance
 * so the reopened list has to come from the server.
 */
package cn.solnelor.syonline.contact;

import static cn.solnelor.syonline.testutil.Screens.text;
import static cn.solnelor.syonline.meetinglist.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.contact.manager.RecommendManager;
import cn.solnelor.syonline.meetinglist.SignedIn;
import cn.solnelor.syonline.testutil.Screens;
import cn.obvolor.meeting.interfaces.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

	/** The phone's address book: the doctor (a contact already), the two others with accounts, and a stranger. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			// The numbers come with spaces, a +86 prefix and dashes, and the test expects two
			// recommendations from this list.
			for (String n : new String[] {"138 0000 0001", "+8613800000003", "138-0000-0004", "13900000009"}) {
				c.addRow(new Object[] {n});
			}
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void listsContactsAddsByNumberAndFromRecommendationsKeepingThemOnTheServer() {
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		try (SignedIn s = new SignedIn("13800000002", "patient123")) {
			ContactActivity contacts = s.fromMain(R.id.tv_contact, ContactActivity.class);
			ListView list = contacts.findViewById(R.id.contact_lv);
			// The contact list fills asynchronously; before any add it holds only the one existing
			// contact.
			until(() -> list.getAdapter().getCount() == 1);
			assertEquals("王医生", text(list.getAdapter().getView(0, null, list), R.id.contact_name_tv));
			until(() -> RecommendManager.getInstance(s.app).getNewRecommentCount() == 2);

			contacts.findViewById(R.id.btnaddcontact).performClick();
			AddContactActivity add = SignedIn.open(AddContactActivity.class, s.next());
			// The add screen's top-right badge shows the count of new recommendations, the same 2
			// awaited above.
			assertEquals("2", text(add.getWindow().getDecorView(), R.id.tvrighttop));
			add.findViewById(R.id.rladdrecommend).performClick();
			RecommendActivity recommend = SignedIn.open(RecommendActivity.class, s.next());
			ListView recommended = recommend.findViewById(R.id.recommend_lv);
			until(() -> recommended.getAdapter().getCount() == 2);
			View zhang = recommended.getAdapter().getView(0, null, recommended);
			assertEquals("张医生", text(zhang, R.id.recommend_name_tv));
			zhang.findViewById(R.id.btnrecommendadd).performClick();
			until(() -> recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.tvrecommendadd)
					.getVisibility() == View.VISIBLE);
			recommend.onBackPressed();
			// Back from the recommendations returns result code 103 and resets the
			// new-recommendation count to zero.
			assertEquals(103, shadowOf(recommend).getResultCode());
			assertEquals(0, RecommendManager.getInstance(s.app).getNewRecommentCount());

			EditText number = add.findViewById(R.id.contactadd_edit);
			number.setText("60000002");
			add.findViewById(R.id.addcontact_btn).performClick();
			// 60000002 is this account's own video number, which the add button refuses with a
			// toast.
			assertEquals("不能添加自己的视讯号！", ShadowToast.getTextOfLatestToast());
			number.setText("13800000004");
			// Typing a number looks up its account, and the name appears asynchronously.
			until(() -> "赵护士".equals(text(add.getWindow().getDecorView(), R.id.contactadd_name)));
			Map<String, String> sessions;
			// The copy and the clear happen while holding the state's lock, so no request sees a
			// half-cleared table; without tokens the upload is refused.
			synchronized (s.server.state()) {
				sessions = new HashMap<>(s.server.state().tokens);
				s.server.state().tokens.clear(); // the contacts server refuses the upload
			}
			add.findViewById(R.id.addcontact_btn).performClick();
			until(() -> "添加失败！".equals(ShadowToast.getTextOfLatestToast()));
			synchronized (s.server.state()) {
				s.server.state().tokens.putAll(sessions);
			}
			// With the tokens restored, the same add succeeds and starts the new contact's card.
			add.findViewById(R.id.addcontact_btn).performClick();
			Intent card = s.next();
			assertEquals(ContactCardActivity.class.getName(), card.getComponent().getClassName());
			assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
			assertEquals("60000004", ((Contact) card.getSerializableExtra("contact")).getNubeNumber());
			ContactCardActivity shown = SignedIn.open(ContactCardActivity.class, card);
			assertEquals("13800000004", text(shown.getWindow().getDecorView(), R.id.tvphonedetail));

			// The server keeps the contacts in the order they were added: the existing one, the
			// recommended one, then the one added by number.
			assertEquals(List.of("60000001", "60000003", "60000004"), s.server.state().account("60000002").contacts);
			// With the cached manager gone, the reopened list can get all three contacts only from
			// the server.
			Screens.forget(ContactManager.class, "mInstance"); // as after a restart: the contacts come from the server
			contacts = s.fromMain(R.id.tv_contact, ContactActivity.class);
			ListView all = contacts.findViewById(R.id.contact_lv);
			until(() -> all.getAdapter().getCount() == 3);
		}
	}
}
