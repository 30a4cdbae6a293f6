/*
 * Keeps the signed-in account's contacts in memory in a process-wide singleton. initData binds it
 * to an account, getAllContacts downloads from the contact server on first use or when forced,
 * addContact uploads before storing locally, and clearInfos wipes it on logout. Head-picture
 * lookups use a contact's own picture, or else an account search cached per video number. Shared
 * state is guarded by the instance lock, which the network callbacks take again, and callers get a
 * ResponseEntry whose status is 0 on success, with failure codes turned negative.
 */
package cn.solnelor.syonline.contact.manager;

import android.content.Context;

import cn.solnelor.syonline.contact.StringHelper;
import cn.solnelor.syonline.galnefenDataAdapter.ContactSetImp;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.obvolor.datacenter.cantacts.DownloadContactsData;
import cn.obvolor.datacenter.cantacts.UploadContactsData;
import cn.obvolor.datacenter.cantacts.data.ContanctsInfo;
import cn.obvolor.datacenter.enterprisecenter.SearchAccount;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.Contact;
import cn.obvolor.meeting.interfaces.ContactCallback;
import cn.obvolor.meeting.interfaces.ContactOperation;
import cn.obvolor.meeting.interfaces.ResponseEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人管理：登录账号的联系人列表(首次取用时从联系人服务器下载, 添加的先上传到服务器), 以及视讯号的头像
 */
public class ContactManager implements ContactOperation {

	/** 一次下载的联系人上限 */
	private static final int MAX_DOWNLOAD = 1000;

	private final String TAG = getClass().getName();

	private static ContactManager mInstance;

	private final Context mContext;

	/** 当前登录账号的视讯号 */
	private String mNube;

	private final List<Contact> mContacts = new ArrayList<Contact>();

	/** 已从服务器下载过 */
	private boolean mLoaded = false;

	/** 非联系人的头像: 视讯号 -> 头像地址 (查询中为 "") */
	private final Map<String, String> mHeadUrls = new HashMap<String, String>();

	private ContactManager(Context context) {
		mContext = context.getApplicationContext();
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
		// Calling again with the same video number keeps the cached list and the loaded flag; a
		// different or null number starts from empty, so the next getAllContacts downloads again.
		if (nube == null || !nube.equals(mNube)) {
			mContacts.clear();
			mHeadUrls.clear();
			mLoaded = false;
		}
		mNube = nube;
		// Receives the live mContacts list, which this class only ever clears in place and never
		// replaces.
		MeetingApplication.shareInstance().setContactSetImp(new ContactSetImp(mContacts));
	}

	/**
	 * 退出登录时清除联系人数据
	 */
	public synchronized void clearInfos() {
		CustomLog.i(TAG, "ContactManager::clearInfos");
		mNube = null;
		mContacts.clear();
		mHeadUrls.clear();
		mLoaded = false;
		MeetingApplication.shareInstance().removeContactSetImp();
	}

	/**
	 * 添加联系人: 先上传到联系人服务器, 成功后加入本地列表; 上传失败时 status 为错误码(与下载失败相同)
	 */
	@Override
	public void addContact(final Contact contact, final ContactCallback contactCallback) {
		// Null contacts, missing video numbers and numbers already in the list are refused with
		// status -1, without any upload.
		if (contact == null || contact.getNubeNumber() == null || isContactExist(contact.getNubeNumber())) {
			added(contactCallback, -1, null);
			return;
		}
		UploadContactsData upload = new UploadContactsData() {
			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				synchronized (ContactManager.this) {
					// Checked again under the lock, because another add of the same number may
					// have completed while this upload was running.
					if (find(contact.getNubeNumber()) == null) {
						mContacts.add(contact);
					}
				}
				added(contactCallback, 0, contact);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				CustomLog.e(TAG, "上传联系人失败 " + statusCode + " " + statusInfo);
				// Failures are forced negative: e.g. a status of 401 is reported as -401, and -5
				// stays -5.
				added(contactCallback, statusCode < 0 ? statusCode : -statusCode, null);
			}
		};
		int ret = upload.uploadContactsData(contact.getNubeNumber(), AccountManager.getInstance(mContext).getToken());
		// A nonzero return is treated as failure and reported through the callback with the same
		// sign rule.
		if (ret != 0) {
			added(contactCallback, ret < 0 ? ret : -ret, null);
		}
	}

	private void added(ContactCallback contactCallback, int status, Contact contact) {
		ResponseEntry entry = new ResponseEntry();
		entry.status = status;
		entry.content = contact;
		if (contactCallback != null) {
			contactCallback.onFinished(entry);
		}
	}

	/**
	 * 全部联系人(List&lt;Contact&gt;)。未下载过或 forceLoad 时先从联系人服务器下载; 下载失败时 status 为错误码,
	 * content 仍是本地的联系人
	 */
	@Override
	public void getAllContacts(final ContactCallback contactCallback, boolean forceLoad) {
		synchronized (this) {
			// The loaded check is done under the lock, but the download itself runs outside it.
			if (mLoaded && !forceLoad) {
				finish(contactCallback, 0);
				return;
			}
		}
		DownloadContactsData download = new DownloadContactsData() {
			@Override
			protected void onSuccess(List<ContanctsInfo> responseContent) {
				synchronized (ContactManager.this) {
					merge(responseContent);
					mLoaded = true;
				}
				finish(contactCallback, 0);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				CustomLog.e(TAG, "下载联系人失败 " + statusCode + " " + statusInfo);
				finish(contactCallback, statusCode < 0 ? statusCode : -statusCode);
			}
		};
		int ret = download.downloadContactsData(0, 1, MAX_DOWNLOAD, 0,
				AccountManager.getInstance(mContext).getToken());
		if (ret != 0) {
			finish(contactCallback, ret < 0 ? ret : -ret);
		}
	}

	/**
	 * contactCallback must be non-null here. The content is a copy of the list taken under the
	 * lock, so callers may keep or change it freely.
	 */
	private void finish(ContactCallback contactCallback, int status) {
		ResponseEntry entry = new ResponseEntry();
		synchronized (this) {
			entry.content = new ArrayList<Contact>(mContacts);
		}
		entry.status = status;
		contactCallback.onFinished(entry);
	}

	/** 服务器的联系人并入本地列表: 已删除的移除, 新的加入 */
	private void merge(List<ContanctsInfo> infos) {
		// Runs with the instance lock held by the caller. Existing contacts are never updated
		// here; they are only removed when the server marks them deleted, and entries with an
		// empty video number are not added.
		for (ContanctsInfo info : infos) {
			Contact old = find(info.nubeNumber);
			if (info.isDeleted != 0) {
				mContacts.remove(old);
			} else if (old == null && !info.nubeNumber.isEmpty()) {
				// A nickname wins over the name: an entry with an empty nickName and name "李四"
				// becomes a contact named "李四" with index letter "L".
				String name = info.nickName.isEmpty() ? info.name : info.nickName;
				Contact c = new Contact();
				c.setContactId(info.contactId);
				c.setNubeNumber(info.nubeNumber);
				c.setName(name);
				c.setNickname(name);
				c.setFirstName(StringHelper.getHeadChar(name));
				c.setAppType(info.AppType);
				c.setPicUrl(info.urls);
				c.setNumber(info.number);
				c.setUserType(info.ServiceType == 0 ? 0 : 1);
				c.setUserFrom(info.UserFrom);
				mContacts.add(c);
			}
		}
	}

	@Override
	public synchronized boolean isContactExist(String nube) {
		return find(nube) != null;
	}

	@Override
	public boolean checkNubeIsCustomService(String nube) {
		return false;
	}

	/**
	 * 头像地址: 联系人的取联系人的; 其他视讯号查询账号后缓存, 查到之前为 ""
	 */
	@Override
	public synchronized String getHeadUrlByNube(String nubeOrRedno) {
		Contact c = find(nubeOrRedno);
		if (c != null) {
			return c.getPicUrl() == null ? "" : c.getPicUrl();
		}
		// Only non-contacts reach this point; null or empty numbers return "" without a search.
		if (nubeOrRedno == null || nubeOrRedno.isEmpty()) {
			return "";
		}
		String url = mHeadUrls.get(nubeOrRedno);
		if (url == null) {
			// The "" placeholder marks a search in flight, so repeated calls for the same number
			// start only one search and return "" in the meantime.
			mHeadUrls.put(nubeOrRedno, "");
			new SearchAccount() {
				@Override
				protected void onSuccess(List<Users> responseContent) {
					synchronized (ContactManager.this) {
						for (Users u : responseContent) {
							mHeadUrls.put(u.nubeNumber, u.headUrl);
						}
					}
				}

				@Override
				protected void onFail(int statusCode, String statusInfo) {
					synchronized (ContactManager.this) {
						// Dropping the placeholder on failure lets the next call search again.
						mHeadUrls.remove(nubeOrRedno);
					}
				}
			}.searchAccount(new String[] {nubeOrRedno});
			return "";
		}
		return url;
	}

	private Contact find(String nube) {
		// Linear scan by video number; callers must hold the instance lock. A null number never
		// matches.
		for (Contact c : mContacts) {
			if (c.getNubeNumber() != null && c.getNubeNumber().equals(nube)) {
				return c;
			}
		}
		return null;
	}
}
