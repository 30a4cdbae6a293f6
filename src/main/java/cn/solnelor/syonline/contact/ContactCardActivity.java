/*
 * Shows one contact's name, video number and phone number from the "contact" extra. On leaving it
 * returns result 101 with an "isDataChanged" flag, which is 1 only when the page was opened with
 * REQUEST_CODE 202.
 */
package cn.solnelor.syonline.contact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.meeting.interfaces.Contact;

/**
 * 联系人名片：名字、视讯号、手机号。extra "contact" 为联系人, "REQUEST_CODE" 为 202 时是刚添加的联系人,
 * 返回时以结果 101 告知数据已改变
 */
public class ContactCardActivity extends BaseActivity {

	private static final int REQUEST_ADDED = 202;

	private int isDataChanged = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactcard);
		Contact contact = (Contact) getIntent().getSerializableExtra("contact");
		if (getIntent().getIntExtra("REQUEST_CODE", 0) == REQUEST_ADDED) {
			isDataChanged = 1;
		}
		((TextView) findViewById(R.id.tvcontactname)).setText(contact.getName());
		((TextView) findViewById(R.id.tvnubedetail)).setText(contact.getNubeNumber());
		((TextView) findViewById(R.id.tvphonedetail)).setText(contact.getNumber());
		findViewById(R.id.btncontactcardback).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		if (id == R.id.btncontactcardback) {
			// The on-screen back button goes through onBackPressed, so both ways out set the same
			// result.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("isDataChanged", isDataChanged);
		// setResult must run before super.onBackPressed finishes the activity, or the caller would
		// not receive it.
		setResult(101, intent);
		super.onBackPressed();
	}
}
