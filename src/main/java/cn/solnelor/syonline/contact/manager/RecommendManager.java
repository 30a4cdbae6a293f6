/*
 * Finds recommended people. Once the contact list is available, the mobile numbers in the phone
 * book are searched as video-number accounts. The results, minus the account's own number and
 * existing contacts, become the current recommendations. Seen recommendations are stored in the
 * private "recommend" preferences as a string set keyed by the signed-in video number, so each
 * account has its own read set. Unseen recommendations that are still not contacts count as new.
 */
package cn.solnelor.syonline.contact.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.solnelor.syonline.meeting.AccountManager;
import cn.obvolor.datacenter.enterprisecenter.SearchAccount;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.ContactCallback;
import cn.obvolor.meeting.interfaces.ResponseEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐联系人：手机通讯录里已注册视讯号、还不是联系人的人。看过的推荐记在 SharedPreferences "recommend" 中(按登录视讯号),
 * 未看过的是新推荐
 */
public class RecommendManager {

	public interface RecommendListener {
		void onRecommendLoaded(List<Users> recommends);
	}

	private static final String PREFS = "recommend";

	private final String TAG = getClass().getName();

	private static RecommendManager mInstance;

	private final Context mContext;

	private final List<Users> mRecommends = new ArrayList<Users>();

	private SearchAccount mSearch;

	private RecommendManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * One instance per application object (a process has one).
	 */
	public static synchronized RecommendManager getInstance(Context context) {
		// A different application context replaces the instance, so the cached recommendations and
		// any pending search start over.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new RecommendManager(context);
		}
		return mInstance;
	}

	/**
	 * 重新查找推荐：联系人取到后, 读通讯录中的手机号, 查询其视讯号账号; 完成后回调(listener 可为 null)
	 */
	public void load(final RecommendListener listener) {
		// Waits for the contact list first, so that the isContactExist filter in onLoaded sees the
		// downloaded contacts; a failed contact load still goes on to the search.
		ContactManager.getInstance(mContext).getAllContacts(new ContactCallback() {
			@Override
			public void onFinished(ResponseEntry result) {
				search(listener);
			}
		}, false);
	}

	private void search(final RecommendListener listener) {
		String[] mobiles = readPhoneBookMobiles();
		// With no usable numbers, which includes the case where phone-book access is refused, an
		// empty result is delivered without a search.
		if (mobiles.length == 0) {
			onLoaded(new ArrayList<Users>(), listener);
			return;
		}
		if (mSearch != null) {
			// An earlier search that is still running is cancelled before a new one replaces it.
			mSearch.cancel();
		}
		mSearch = new SearchAccount() {
			@Override
			protected void onSuccess(List<Users> responseContent) {
				onLoaded(responseContent, listener);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				CustomLog.e(TAG, "查询推荐联系人失败 " + statusCode + " " + statusInfo);
				onLoaded(new ArrayList<Users>(), listener);
			}
		};
		mSearch.searchAccount(mobiles);
	}

	private void onLoaded(List<Users> users, RecommendListener listener) {
		String own = AccountManager.getInstance(mContext).getAccountInfo().nubeNumber;
		ContactManager contacts = ContactManager.getInstance(mContext);
		List<Users> recommends = new ArrayList<Users>();
		for (Users u : users) {
			// Skips accounts with an empty video number, the signed-in account itself, and people
			// already saved as contacts.
			if (!u.nubeNumber.isEmpty() && !u.nubeNumber.equals(own) && !contacts.isContactExist(u.nubeNumber)) {
				recommends.add(u);
			}
		}
		synchronized (this) {
			mRecommends.clear();
			mRecommends.addAll(recommends);
		}
		if (listener != null) {
			listener.onRecommendLoaded(recommends);
		}
	}

	/** 通讯录中的手机号(去掉空格、横线与 +86) */
	private String[] readPhoneBookMobiles() {
		// LinkedHashSet drops duplicate numbers while keeping phone-book order.
		Set<String> mobiles = new LinkedHashSet<String>();
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				// Whitespace and dashes are stripped and one leading "+86" is removed, so "+86
				// 1NN-NNNN-NNNN" becomes an eleven-digit number starting with 1, which is the only
				// shape kept.
				number = number == null ? "" : number.replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
				if (number.matches("^1\\d{10}$")) {
					mobiles.add(number);
				}
			}
		} catch (SecurityException e) {
			CustomLog.e(TAG, "不能读取通讯录: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mobiles.toArray(new String[0]);
	}

	/** 新推荐(未看过)的个数 */
	public synchronized int getNewRecommentCount() {
		Set<String> read = readSet();
		int count = 0;
		ContactManager contacts = ContactManager.getInstance(mContext);
		for (Users u : mRecommends) {
			if (!read.contains(u.nubeNumber) && !contacts.isContactExist(u.nubeNumber)) {
				count++;
			}
		}
		return count;
	}

	/** 当前的推荐都已看过 */
	public synchronized void setAllRead() {
		// Copied into a new set because the set returned by getStringSet must not be modified in
		// place; commit writes it synchronously.
		Set<String> read = new HashSet<String>(readSet());
		for (Users u : mRecommends) {
			read.add(u.nubeNumber);
		}
		prefs().edit().putStringSet(ownNube(), read).commit();
	}

	private Set<String> readSet() {
		return prefs().getStringSet(ownNube(), new HashSet<String>());
	}

	private String ownNube() {
		return AccountManager.getInstance(mContext).getAccountInfo().nubeNumber;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
