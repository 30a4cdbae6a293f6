/*
 * Shows recommended people from RecommendManager behind a loading view and lets each one be added
 * as a contact. A row shows an add button until ContactManager knows that video number, and then
 * an added label instead. Loading marks every shown recommendation as read. Leaving returns result
 * 103 with isDataChanged set to 1 if any add succeeded.
 */
package cn.solnelor.syonline.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.contact.manager.RecommendManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.meeting.interfaces.Contact;
import cn.obvolor.meeting.interfaces.ContactCallback;
import cn.obvolor.meeting.interfaces.ResponseEntry;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐联系人：通讯录里已注册、还不是联系人的人, 可逐个添加。返回时以结果 103 告知是否添加过
 */
public class RecommendActivity extends BaseActivity {

	private final List<Users> mRecommends = new ArrayList<Users>();
	private RecommendAdapter mAdapter;
	/**
	 * Becomes 1 after the first successful add and never goes back to 0.
	 */
	private int isDataChanged = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		findViewById(R.id.btnrecommendback).setOnClickListener(mbtnHandleEventListener);
		mAdapter = new RecommendAdapter();
		((ListView) findViewById(R.id.recommend_lv)).setAdapter(mAdapter);
		showLoadingView("查找中");
		RecommendManager.getInstance(this).load(new RecommendManager.RecommendListener() {
			@Override
			public void onRecommendLoaded(List<Users> recommends) {
				removeLoadingView();
				mRecommends.clear();
				mRecommends.addAll(recommends);
				mAdapter.notifyDataSetChanged();
				// Marking them read after display removes them from RecommendManager's count of
				// new recommendations.
				RecommendManager.getInstance(RecommendActivity.this).setAllRead();
			}
		});
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		if (id == R.id.btnrecommendback) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("isDataChanged", isDataChanged);
		setResult(103, intent);
		super.onBackPressed();
	}

	private void add(Users user) {
		// A null or empty nickname falls back to "未命名", and that same name sets the displayed
		// name, the nickname and the index letter.
		String name = user.nickName == null || user.nickName.isEmpty() ? "未命名" : user.nickName;
		Contact contact = new Contact();
		contact.setContactId(CommonUtil.getUUID());
		contact.setNubeNumber(user.nubeNumber);
		contact.setName(name);
		contact.setNickname(name);
		contact.setFirstName(StringHelper.getHeadChar(name));
		contact.setAppType(user.appType);
		contact.setPicUrl(user.headUrl);
		contact.setNumber(user.mobile);
		// A serviceType of 0 maps to user type 0; any other value maps to 1.
		contact.setUserType(user.serviceType == 0 ? 0 : 1);
		// 由手机号找到
		contact.setUserFrom(1);
		ContactManager.getInstance(this).addContact(contact, new ContactCallback() {
			@Override
			public void onFinished(ResponseEntry result) {
				// Any status of zero or more counts as success, matching ContactManager, which
				// reports 0 when the upload succeeds.
				if (result.status >= 0) {
					isDataChanged = 1;
					CustomToast.show(RecommendActivity.this, "添加成功！", Toast.LENGTH_SHORT);
				} else {
					CustomToast.show(RecommendActivity.this, "添加失败！", Toast.LENGTH_SHORT);
				}
				// Redrawing the rows reruns getView, whose isContactExist check swaps the add
				// button for the added label once the contact is stored.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private class RecommendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRecommends.size();
		}

		@Override
		public Object getItem(int position) {
			return mRecommends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.recommenditem, parent, false);
			}
			final Users user = mRecommends.get(position);
			((TextView) convertView.findViewById(R.id.recommend_name_tv)).setText(
					user.nickName == null || user.nickName.isEmpty() ? "未命名" : user.nickName);
			((TextView) convertView.findViewById(R.id.recommend_mobile_tv)).setText(user.mobile);
			// Checked on every bind, so a row reflects contacts added from any page.
			boolean added = ContactManager.getInstance(RecommendActivity.this).isContactExist(user.nubeNumber);
			View addBtn = convertView.findViewById(R.id.btnrecommendadd);
			addBtn.setVisibility(added ? View.GONE : View.VISIBLE);
			convertView.findViewById(R.id.tvrecommendadd).setVisibility(added ? View.VISIBLE : View.GONE);
			// A new listener is set on every bind, because a recycled view would otherwise keep
			// the user of an earlier row.
			addBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					add(user);
				}
			});
			return convertView;
		}
	}
}
