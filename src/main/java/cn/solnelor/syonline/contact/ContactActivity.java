/*
 * Lists the signed-in account's contacts by name and video number, reading them from
 * ContactManager each time the page resumes. Tapping a row opens the card page for that contact.
 * The back button finishes the page and the add button opens AddContactActivity. On create it also
 * starts a recommendation load without a listener, so RecommendManager holds fresh
 * recommendations.
 */
package cn.solnelor.syonline.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.contact.manager.RecommendManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.meeting.interfaces.Contact;
import cn.obvolor.meeting.interfaces.ContactCallback;
import cn.obvolor.meeting.interfaces.ResponseEntry;
import cn.obvolor.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人页面：联系人列表, 点击查看名片; 添加联系人
 */
public class ContactActivity extends BaseActivity {

	/**
	 * Backing list for the adapter; it is only changed on the UI thread, and notifyDataSetChanged
	 * is called after each change.
	 */
	private final List<Contact> mContacts = new ArrayList<Contact>();
	private ContactAdapter mAdapter;
	private TextView mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		findViewById(R.id.btncontactback).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.btnaddcontact).setOnClickListener(mbtnHandleEventListener);
		mEmptyView = (TextView) findViewById(R.id.contact_empty_tv);
		ListView list = (ListView) findViewById(R.id.contact_lv);
		mAdapter = new ContactAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ContactActivity.this, ContactCardActivity.class);
				// The card page reads this back with getSerializableExtra under the same "contact"
				// key.
				intent.putExtra("contact", (Contact) parent.getItemAtPosition(position));
				startActivityForResult(intent, 0);
			}
		});
		// 推荐联系人在添加联系人页面显示个数
		RecommendManager.getInstance(this).load(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing in onResume means that returning from the card or add page reads the list
		// again. With forceLoad false, the cached copy is served after the first successful
		// download.
		ContactManager.getInstance(this).getAllContacts(new ContactCallback() {
			@Override
			public void onFinished(final ResponseEntry result) {
				// The callback may arrive off the UI thread, so the list and view updates are
				// posted to it.
				runOnUiThread(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						mContacts.clear();
						// On failure the content is still the locally held contacts, so the list
						// shows what is cached while the toast reports the negative status.
						mContacts.addAll((List<Contact>) result.content);
						mAdapter.notifyDataSetChanged();
						mEmptyView.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
						if (result.status < 0) {
							CustomToast.show(ContactActivity.this, "获取联系人失败=" + result.status, Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}, false);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.btncontactback:
			finish();
			break;
		case R.id.btnaddcontact:
			startActivityForResult(new Intent(this, AddContactActivity.class), 0);
			break;
		default:
			break;
		}
	}

	private class ContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is offered, and both text
			// fields are rewritten for every position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.contactitem, parent, false);
			}
			Contact c = mContacts.get(position);
			((TextView) convertView.findViewById(R.id.contact_name_tv)).setText(c.getName());
			((TextView) convertView.findViewById(R.id.contact_nube_tv)).setText(c.getNubeNumber());
			return convertView;
		}
	}
}
