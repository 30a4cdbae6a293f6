package cn.solnelor.syonline.contact.manager;

import android.content.Context;

import cn.solnelor.syonline.galnefenDataAdapter.ContactSetImp;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.Contact;
import cn.obvolor.meeting.interfaces.ContactCallback;
import cn.obvolor.meeting.interfaces.ContactOperation;
import cn.obvolor.meeting.interfaces.ResponseEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人管理：登录账号的联系人列表
 */
public class ContactManager implements ContactOperation {

	private final String TAG = getClass().getName();

	private static ContactManager mInstance;

	/** 当前登录账号的视讯号 */
	private String mNube;

	private final List<Contact> mContacts = new ArrayList<Contact>();

	private ContactManager(Context context) {
	}

	public static synchronized ContactManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ContactManager(context);
		}
		return mInstance;
	}

	/**
	 * 登录后为账号初始化联系人数据
	 */
	public synchronized void initData(String nube) {
		CustomLog.i(TAG, "ContactManager::initData nube: " + nube);
		if (nube == null || !nube.equals(mNube)) {
			mContacts.clear();
		}
		mNube = nube;
		MeetingApplication.shareInstance().setContactSetImp(new ContactSetImp(mContacts));
	}

	/**
	 * 退出登录时清除联系人数据
	 */
	public synchronized void clearInfos() {
		CustomLog.i(TAG, "ContactManager::clearInfos");
		mNube = null;
		mContacts.clear();
		MeetingApplication.shareInstance().removeContactSetImp();
	}

	@Override
	public void addContact(Contact contact, ContactCallback contactCallback) {
		ResponseEntry entry = new ResponseEntry();
		synchronized (this) {
			if (contact == null || contact.getNubeNumber() == null || isContactExist(contact.getNubeNumber())) {
				entry.status = -1;
			} else {
				mContacts.add(contact);
				entry.status = 0;
				entry.content = contact;
			}
		}
		if (contactCallback != null) {
			contactCallback.onFinished(entry);
		}
	}

	@Override
	public void getAllContacts(ContactCallback contactCallback, boolean forceLoad) {
		ResponseEntry entry = new ResponseEntry();
		synchronized (this) {
			entry.content = new ArrayList<Contact>(mContacts);
		}
		entry.status = 0;
		contactCallback.onFinished(entry);
	}

	@Override
	public synchronized boolean isContactExist(String nube) {
		return find(nube) != null;
	}

	@Override
	public boolean checkNubeIsCustomService(String nube) {
		return false;
	}

	@Override
	public synchronized String getHeadUrlByNube(String nubeOrRedno) {
		Contact c = find(nubeOrRedno);
		return c == null || c.getPicUrl() == null ? "" : c.getPicUrl();
	}

	private Contact find(String nube) {
		for (Contact c : mContacts) {
			if (c.getNubeNumber() != null && c.getNubeNumber().equals(nube)) {
				return c;
			}
		}
		return null;
	}
}
