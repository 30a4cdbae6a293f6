/*
 * Screen where the user types a mobile number or an eight-character account number, looks up the
 * matching account, and adds it as a local contact. An 8- or 11-character entry queues a delayed
 * preview lookup through mHandler. disPlayData picks the search by length and shows the found
 * nickname, while isCancel and bFrromOtherPage let later edits, or a return from another screen,
 * discard stale results. The add button rejects the user's own numbers, validates the entry and
 * checks for an existing contact, then runs searchAccountByMobile or searchAccount. Their success
 * hands the first result through userInfo to addtoLocalContact, which saves a Contact via
 * ContactManager and opens ContactCardActivity. isDataChanged, taken from results with code 101 or
 * 103, is returned with result code 102 when the screen closes.
 */
package cn.solnelor.syonline.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.contact.manager.RecommendManager;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.enterprisecenter.SearchAccount;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.Contact;
import cn.obvolor.meeting.interfaces.ContactCallback;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.obvolor.keyeventwrite.KeyEventWrite;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: AddContactActivity
 * @Description: 添加联系人页面
 */
public class AddContactActivity extends BaseActivity {
	/**
	 * Message code that makes mHandler run disPlayData; the text watcher posts it with a
	 * two-second delay and onDestroy removes it.
	 */
	private static final int MSG_SEARCH = 1052688;
	private static final int MSG_UPDATECONTACTS = 1052689;

	private EditText addContact = null;
	private Button addContactBtn = null;
	private TextView contactaddName = null;
	private TextView tvRightTop = null;
	private RelativeLayout rlAddRecommend = null;
	/**
	 * Count of new recommendations shown in the tvRightTop badge; it is refreshed from
	 * RecommendManager in onCreate and onResume, and the badge is hidden when it is 0.
	 */
	public static int recommendCount = 0;
	private String mToken = "";
	private Button btnAddContactBack = null;
	private Users userInfo = null;
	/**
	 * Set true whenever the entry length is neither 8 nor 11. A delayed preview that fires after
	 * such an edit then cancels the preview searches instead of starting one, and their callbacks
	 * drop results.
	 */
	private boolean isCancel = false;// 判断搜索结果回来后是否取消添加
	/**
	 * sab and san run the delayed preview lookups; sam and sanube run the lookups started by the
	 * add button. The back button and onBackPressed cancel all four.
	 */
	private SearchAccount sab = null;// 根据手机号查询账号
	private SearchAccount sam = null;
	/**
	 * Chosen by entry length in the text watcher: 8 characters gives 0 (search through san), 11
	 * gives 1 (search through sab).
	 */
	private int accountType = 0;// 0--账号登录 1--手机号登录
	private SearchAccount san = null;// 根据视讯号查询账号
	private SearchAccount sanube = null;// 搜索账号
	/**
	 * One-element array holding the current entry text; it is updated on every text change and
	 * passed whole to the preview searches by disPlayData.
	 */
	private String[] addcontact = new String[1];// 待添加联系人账号
	private LinearLayout addContactLayout;
	private LinearLayout contactAddNameView;
	/**
	 * iFromOtherPage is 0 until the first onResume; every later onResume sets bFrromOtherPage,
	 * which makes preview callbacks ignore their results until the user edits the entry again.
	 */
	private int iFromOtherPage = 0;
	private boolean bFrromOtherPage = false;
	private int isAddFrom = 0;
	/**
	 * Copied from results with code 101 or 103 and sent back under "isDataChanged" with result
	 * code 102 when the screen closes.
	 */
	private int isDataChanged = 0;
	private int isDataAdded = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addcontact);

		// Read before initAddContactPage so the badge is drawn with the current count.
		recommendCount = RecommendManager.getInstance(this).getNewRecommentCount();
		initAddContactPage();
	}

	/**
	 * Created during construction, so it runs on the activity's thread and disPlayData can touch
	 * views; only MSG_SEARCH is handled.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SEARCH:
				disPlayData();
				break;
			}
		}
	};

	/**
	 * Runs two seconds after an 8- or 11-character entry. It reads isCancel and accountType as
	 * they are when the message fires, not when it was posted, so a later edit decides whether a
	 * search starts. Each run builds a new SearchAccount for the chosen type, replacing the
	 * previous sab or san. Results only fill the nickname preview; nothing is added to contacts
	 * here.
	 */
	private void disPlayData() {
		CustomLog.d(TAG, "disPlayData............................" + addcontact[0].toString());
		if (!isCancel) {
			CustomLog.d(TAG, "accountType=" + accountType);
			if (accountType == 1) {// 使用手机号登录

				sab = new SearchAccount() {

					@Override
					protected void onSuccess(List<Users> responseContent) {
						removeLoadingView();

						KeyEventWrite.write("100076" + "_ok_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber);
						// A result is dropped if the screen was resumed from another page, or if
						// the entry was edited to a non-searchable length after the search began.
						if (bFrromOtherPage || isCancel) {
							CustomLog.d(TAG, "from other page");
						} else {

							// An empty list means no account has this mobile; otherwise only the
							// first user is shown, with 未命名 when it has no nickname.
							if (responseContent.isEmpty()) {
								CustomLog.d(TAG, "查询account不合法");
								CustomToast.show(AddContactActivity.this, "该手机号尚未注册，请重新输入！", Toast.LENGTH_LONG);
							} else {
								// Stores the match in the shared userInfo field, which the
								// add-button searches also overwrite before addtoLocalContact
								// reads it.
								userInfo = responseContent.get(0);
								contactaddName.setVisibility(View.VISIBLE);
								if (userInfo.nickName == null || userInfo.nickName.isEmpty()) {
									contactaddName.setText("未命名");
								} else {
									contactaddName.setText(userInfo.nickName);
								}
							}
						}
					}

					@Override
					protected void onFail(int statusCode, String statusInfo) {
						removeLoadingView();

						KeyEventWrite.write("100076" + "_fail_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber + "_" + statusCode + statusInfo);
						// Failure handling is the same in all four searches. A network status
						// code, or a network type of -1, gives the network toast. A token-missing
						// or token-invalid code is passed to AccountManager.tokenAuthFail. Any
						// other code is shown with its status text, and the search is not retried.
						if (HttpErrorCode.checkNetworkError(statusCode)) {
							CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
						} else {
							CustomLog.d(TAG, "sab fail 错误码=" + statusInfo);
							if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
								// 网络不好 请检查网络
								CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
							} else// 服务器返回错误
							{
								if (statusCode == SettingData.getInstance().tokenUnExist || statusCode == SettingData.getInstance().tokenInvalid) {
									// token无效
									CustomToast.show(getApplicationContext(), "token无效", Toast.LENGTH_LONG);
									// 重新获取token
									AccountManager.getInstance(AddContactActivity.this).tokenAuthFail(statusCode);
								} else {
									CustomToast.show(AddContactActivity.this, "验证视讯号失败，错误码=" + statusInfo, Toast.LENGTH_LONG);
								}
							}
						}
					}
				};
				mToken = AccountManager.getInstance(AddContactActivity.this).getToken();
				int a = sab.searchAccount(addcontact);
				CustomLog.d(TAG, "a=" + a);

			}
			// Eight-character entry: searches the same addcontact array through san, and an empty
			// result is reported as an invalid number.
			if (accountType == 0)// 使用账号登录
			{
				san = new SearchAccount() {

					@Override
					protected void onSuccess(List<Users> responseContent) {
						removeLoadingView();
						KeyEventWrite.write("100076" + "_ok_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber);
						if (bFrromOtherPage || isCancel) {
							CustomLog.d(TAG, "from other page");
						} else {
							if (responseContent.isEmpty()) {
								CustomLog.d(TAG, "查询account不合法");
								CustomToast.show(AddContactActivity.this, "视讯号无效！", Toast.LENGTH_LONG);
							} else {
								userInfo = responseContent.get(0);
								contactaddName.setVisibility(View.VISIBLE);
								if (userInfo.nickName == null || userInfo.nickName.isEmpty()) {
									contactaddName.setText("未命名");
								} else {
									contactaddName.setText(userInfo.nickName);
								}
								CustomLog.d(TAG, "searchAccount success");
							}

						}

					}

					@Override
					protected void onFail(int statusCode, String statusInfo) {
						removeLoadingView();
						KeyEventWrite.write("100076" + "_fail_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber + "_" + statusCode + statusInfo);
						if (HttpErrorCode.checkNetworkError(statusCode)) {
							CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
						} else {
							CustomLog.d(TAG, "san fail 错误码=" + statusInfo);
							if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
								// 网络不好 请检查网络
								CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
							} else// 服务器返回错误
							{
								if (statusCode == SettingData.getInstance().tokenUnExist || statusCode == SettingData.getInstance().tokenInvalid) {
									// token无效
									CustomToast.show(getApplicationContext(), "token无效", Toast.LENGTH_LONG);
									// 重新获取token
									AccountManager.getInstance(AddContactActivity.this).tokenAuthFail(statusCode);
								} else {
									CustomToast.show(AddContactActivity.this, "验证视讯号失败，错误码=" + statusInfo, Toast.LENGTH_LONG);
								}
							}
						}

					}

				};
				// The returned int is only logged.
				int a = san.searchAccount(addcontact);
				CustomLog.d(TAG, "a=" + a);

			}
		} else {
			// Reached when isCancel was set after the message was posted; stops any preview search
			// still running.
			if (sab != null) {
				sab.cancel();
			}
			if (san != null) {
				san.cancel();
			}
			CustomLog.d(TAG, "cancle");
		}
	}

	/**
	 * Binds views and listeners once, from onCreate. The add button starts non-clickable and
	 * becomes clickable only while the entry is non-empty.
	 */
	private void initAddContactPage() {
		addContactLayout = (LinearLayout) findViewById(R.id.ll_add_contact);
		// On a TV device the input area is hidden; INVISIBLE still keeps its space in the layout.
		if (SettingData.runDevice == SettingData.RunDevice.TV) {
			addContactLayout.setVisibility(View.INVISIBLE);
		} else {
			addContactLayout.setVisibility(View.VISIBLE);
		}

		tvRightTop = (TextView) findViewById(R.id.tvrighttop);
		btnAddContactBack = (Button) findViewById(R.id.btnaddcontactback);
		addContact = (EditText) findViewById(R.id.contactadd_edit);
		addContactBtn = (Button) findViewById(R.id.addcontact_btn);
		addContactBtn.setClickable(false);
		rlAddRecommend = (RelativeLayout) findViewById(R.id.rladdrecommend);
		contactaddName = (TextView) findViewById(R.id.contactadd_name);
		contactAddNameView = (LinearLayout) findViewById(R.id.ll_contactadd_name);
		contactAddNameView.setOnClickListener(mbtnHandleEventListener);
		btnAddContactBack.setOnClickListener(mbtnHandleEventListener);
		// Each edit decides the preview. Lengths 8 and 11 clear isCancel and queue MSG_SEARCH two
		// seconds later; any other length sets isCancel and clears the preview name. For example,
		// typing 11 digits and then deleting one within two seconds leaves length 10, so the
		// queued message finds isCancel true and cancels instead of searching.
		addContact.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 从编辑搜索页返回到添加联系人页面，搜索结果保存之前的

				bFrromOtherPage = false;

				// The background drawable shows whether the button is enabled, alongside
				// setClickable.
				if (addContact.length() != 0) {
					addContactBtn.setClickable(true);
					addContactBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
				} else {
					addContactBtn.setClickable(false);
					addContactBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_btn_notclick));
				}
				// Updates the shared array in place so the delayed disPlayData sees the latest
				// text.
				addcontact[0] = addContact.getText().toString();
				CustomLog.d(TAG, "addContact.length" + addcontact.length);
				if (addContact.length() != 8 && addContact.length() != 11)// cancell search
				{
					isCancel = true;
					contactaddName.setVisibility(View.INVISIBLE);
					contactaddName.setText("");
				} else {
					isCancel = false;
					// Each qualifying edit posts another message and earlier ones are not removed,
					// so each one fires and runs disPlayData with the text current at that moment.
					mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 2000);

					// Length is 8 or 11 here, so anything other than 8 is a mobile entry.
					if (addContact.length() == 8) {
						accountType = 0;
					} else {
						accountType = 1;
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Restores black text after any edit.
			public void afterTextChanged(Editable s) {
				addContact.setTextColor(Color.parseColor("#000000"));
			}
		});
		addContactBtn.setOnClickListener(mbtnHandleEventListener);
		rlAddRecommend.setOnClickListener(mbtnHandleEventListener);

		// Shows the badge with the count only when it is non-zero; onResume repeats the same
		// check.
		if (recommendCount != 0) {
			if (tvRightTop == null) {
				tvRightTop = (TextView) findViewById(R.id.tvrighttop);
			}
			tvRightTop.setVisibility(View.VISIBLE);
			tvRightTop.setText(String.valueOf(recommendCount));
		} else {
			if (tvRightTop == null) {
				tvRightTop = (TextView) findViewById(R.id.tvrighttop);
			}
			tvRightTop.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		// Back button: cancels all four searches, closes the loading view, and returns result code
		// 102 with isDataChanged on the launching intent.
		case R.id.btnaddcontactback:
			// 添加联系人界面返回主界面，应该取消搜索
			if (sab != null) {
				sab.cancel();
			}
			if (san != null) {
				san.cancel();
			}
			if (sanube != null) {
				sanube.cancel();
			}
			if (sam != null) {
				sam.cancel();
			}
			removeLoadingView();
			Intent intent = getIntent();
			intent.putExtra("isDataChanged", isDataChanged);
			setResult(102, intent);
			finish();
			break;
		// Tapping the preview-name row focuses the entry and toggles the soft keyboard.
		case R.id.ll_contactadd_name:
			addContact.requestFocus();
			InputMethodManager imm = (InputMethodManager) addContact.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			break;
		// Add button: cancels the preview searches and hides the preview name before the real
		// lookup.
		case R.id.addcontact_btn:
			// 添加联系人页面，点击添加联系人：查询账号信息
			if (sab != null) {
				sab.cancel();
			}
			if (san != null) {
				san.cancel();
			}
			if (contactaddName != null) {
				contactaddName.setVisibility(View.INVISIBLE);
			}
			// An empty entry does nothing.
			if (addContact.length() != 0) {
				MobclickAgent.onEvent(MeetingApplication.shareInstance().getApplicationContext(), "1025");
				// This local array shadows the field, so the button path uses its own copy of the
				// text, separate from the one the preview uses.
				String[] addcontact = { addContact.getText().toString() };
				CustomLog.d(TAG, "addContactBtn...ACTION_DOWN");
				// Refuses the user's own account number or own mobile by comparing the raw entry
				// with the account info; null or empty values on the account are skipped.
				if (AccountManager.getInstance(this).getAccountInfo().nubeNumber != null && !AccountManager.getInstance(this).getAccountInfo().nubeNumber.isEmpty()
						&& AccountManager.getInstance(this).getAccountInfo().nubeNumber.equals(addcontact[0])) {
					CustomToast.show(this, "不能添加自己的视讯号！", Toast.LENGTH_LONG);
				} else if (AccountManager.getInstance(this).getAccountInfo().mobile != null && !AccountManager.getInstance(this).getAccountInfo().mobile.isEmpty()
						&& AccountManager.getInstance(this).getAccountInfo().mobile.equals(addcontact[0])) {
					CustomToast.show(this, "不能添加自己的视讯号！", Toast.LENGTH_LONG);
				} else {
					// An 11-character input must also match isValidNum; an 8-character input goes
					// to the video-number search; other lengths are rejected.
					if (addcontact[0].length() == 11)// 如果是手机号添加联系人
					{
						// isValidNum returns true when the number is a valid mobile: "1" followed
						// by ten digits.
						if (isValidNum(addcontact[0]))// 如果是手机号添加联系人
						{
							// Cancelling the loading dialog also cancels the mobile search sam.
							showLoadingView("正在验证手机号", new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									removeLoadingView();
									if (sam != null) {
										sam.cancel();
									}
								}
							});
							searchAccountByMobile(addcontact);
						} else {
							CustomLog.d(TAG, "不合法的手机号" + addcontact[0].length());
							CustomToast.show(this, "手机号格式不正确！", Toast.LENGTH_LONG);
						}
					} else if (addcontact[0].length() == 8)// 账号添加联系人
					{
						// Shows the loading view first, then checks the local contact list; a
						// number that is already saved closes the view at once, and no network
						// search starts.
						showLoadingView("正在验证视讯号", new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								removeLoadingView();
								if (sanube != null) {
									sanube.cancel();
								}
							}
						});
						if (ContactManager.getInstance(this).isContactExist(addcontact[0])) {
							removeLoadingView();
							CustomToast.show(this, "联系人已添加！", Toast.LENGTH_LONG);
						} else {
							// The duplicate check is already done, so searchAccount adds the
							// contact directly on success.
							searchAccount(addcontact);
						}
					} else {
						CustomLog.d(TAG, "账号格式不正确！" + addcontact[0].length());
						CustomToast.show(this, "账号格式不正确！", Toast.LENGTH_LONG);

					}
				}
			}
			break;
		// Opens the recommendation list; its result comes back through onActivityResult.
		case R.id.rladdrecommend:
			CustomLog.d(TAG, "rlAddRecommend click");
			MobclickAgent.onEvent(MeetingApplication.shareInstance().getApplicationContext(), "1027");
			Intent i = new Intent();
			i.setClass(this, RecommendActivity.class);
			startActivityForResult(i, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: isValidNum
	 * @Description: 判断是否是合法的手机号
	 * @param num
	 * @return boolean
	 */
	private boolean isValidNum(String num) {
		// The whole string must match: "12345678901" passes, while "1234567890a" fails on its last
		// character.
		boolean is = false;
		// 以1开头的11位数字
		Pattern p = Pattern.compile("^((1))\\d{10}$");
		Matcher m = p.matcher(num);
		if (m.matches()) {
			is = true;
		}
		return is;
	}

	/**
	 * 
	 * @Title: addtoLocalContact
	 * @Description: 添加到本地联系人
	 * @param contactId
	 * @param isAddFrom
	 * @return void
	 */
	private void addtoLocalContact(String contactId, int isAddFrom) {
		// Builds the contact from the shared userInfo field, so callers must set userInfo first.
		// The contact gets a fresh UUID as its id, and its first name comes from
		// StringHelper.getHeadChar of the display name.
		final Contact newContact = new Contact();
		CustomLog.d(TAG, "nickname=" + userInfo.nickName + "serviceType=" + userInfo.serviceType);
		// Without a nickname, the name, nickname and head character all use 未命名.
		if (userInfo.nickName == null || userInfo.nickName.isEmpty()) {
			CustomLog.d(TAG, "addtoLocalContact name 未命名=" + StringHelper.getHeadChar("未命名"));
			newContact.setNickname("未命名");
			newContact.setName("未命名");
			newContact.setNubeNumber(userInfo.nubeNumber);
			newContact.setContactId(CommonUtil.getUUID());
			newContact.setFirstName(StringHelper.getHeadChar("未命名"));
		} else {
			newContact.setNickname(userInfo.nickName);
			newContact.setName(userInfo.nickName);
			newContact.setNubeNumber(userInfo.nubeNumber);
			newContact.setContactId(CommonUtil.getUUID());
			newContact.setFirstName(StringHelper.getHeadChar(userInfo.nickName));
		}
		CustomLog.d(TAG, "test add ....." + userInfo.appType);
		// Maps the server appType: mobile and tv are copied, and n8 with an empty imei stays n8.
		// An n8 with an imei becomes n8 only when the imei begins with GDGD, otherwise tv. For any
		// other appType, setAppType is not called.
		if (userInfo.appType.equals("mobile"))// 手机
		{
			newContact.setAppType("mobile");
		} else if (userInfo.appType.equals("n8")) // n8or tv
		{
			if (userInfo.imei == null || userInfo.imei.isEmpty())// 若appType为n8，但是imei为空，则添加联系人为n8
			{
				newContact.setAppType("n8");
			} else// 根据imei判断设备为n8或tv
			{
				if (userInfo.imei.substring(0, 4).equals("GDGD")) {
					newContact.setAppType("n8");
					CustomLog.d(TAG, "userInfo.imei n8" + userInfo.imei);
				} else {
					CustomLog.d(TAG, "userInfo.imei tv" + userInfo.imei);
					newContact.setAppType("tv");
				}
			}
		} else if (userInfo.appType.equals("tv")) {
			newContact.setAppType("tv");
		}

		// The picture URL and mobile number are set only when present.
		if (userInfo.headUrl != null && !userInfo.headUrl.isEmpty()) {
			newContact.setPicUrl(userInfo.headUrl);
		}

		// serviceType 0 maps to user type 0; any other value maps to 1.
		if (userInfo.serviceType == 0) {
			newContact.setUserType(0);
		} else {
			newContact.setUserType(1);
		}
		if (userInfo.mobile != null && !userInfo.mobile.isEmpty()) {
			newContact.setNumber(userInfo.mobile);
		}
		// isAddFrom is 1 from the mobile search and 0 from the account-number search.
		newContact.setUserFrom(isAddFrom);
		CustomLog.d(TAG, "addtoLocalContact start");
		// ContactManager reports through the callback, where a status of 0 or more counts as
		// success.
		ContactManager.getInstance(this).addContact(newContact, new ContactCallback() {

			@Override
			public void onFinished(cn.obvolor.meeting.interfaces.ResponseEntry result) {

				CustomLog.i(TAG, "onFinish! status: " + result.status + " | content: " + result.content);
				if (result.status >= 0) {
					CustomLog.d(TAG, "122121212121");
					CustomLog.i(TAG, "addtoLocalContact success");
					CustomToast.show(AddContactActivity.this, "添加成功！", Toast.LENGTH_LONG);
					KeyEventWrite.write("100080" + "_ok_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber);
					// After a successful add, opens the contact card for the new contact with 202
					// under REQUEST_CODE; its result reaches onActivityResult.
					Intent intent = new Intent();
					intent.setClass(AddContactActivity.this, ContactCardActivity.class);
					intent.putExtra("contact", newContact);
					intent.putExtra("REQUEST_CODE", 202);
					startActivityForResult(intent, 0);
				} else {
					CustomLog.i(TAG, "onFinish! status: " + result.status + " | content: " + result.content);
					CustomToast.show(AddContactActivity.this, "添加失败！", Toast.LENGTH_LONG);
					KeyEventWrite.write("100080" + "_fail_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber + "_" + result.status + " | content: " + result.content);
				}
			}
		});
	}

	/**
	 * 
	 * @Title: searchAccountByMobile
	 * @Description: 根据手机号查询视讯号
	 * @param mobile
	 * @return void
	 */
	private void searchAccountByMobile(final String[] mobile) {
		// Mobile lookup for the add button. The entry is a mobile, not a stored account number, so
		// the duplicate check can only run after the server returns the account's number.
		sam = new SearchAccount() {

			@Override
			protected void onSuccess(List<Users> responseContent) {
				removeLoadingView();
				removeLoadingView();
				KeyEventWrite.write("100076" + "_ok_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber);
				if (responseContent.isEmpty()) {
					CustomLog.d(TAG, "查询account不合法");
					CustomToast.show(AddContactActivity.this, "该手机号尚未注册，请重新输入！", Toast.LENGTH_LONG);
				} else {
					userInfo = responseContent.get(0);
					if (ContactManager.getInstance(AddContactActivity.this).isContactExist(userInfo.nubeNumber)) {
						CustomToast.show(AddContactActivity.this, "联系人已添加！", Toast.LENGTH_LONG);
					} else {
						// Passes 1 as isAddFrom, which becomes the contact's userFrom.
						addtoLocalContact(addContact.getText().toString(), 1);
						CustomLog.d(TAG, "searchAccountByMobile success");
					}
				}

			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();
				KeyEventWrite.write("100076" + "_fail_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber + "_" + statusCode + statusInfo);
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
				} else {
					CustomLog.d(TAG, "sam fail 错误码=" + statusInfo);
					if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
						// 网络不好 请检查网络
						CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
					} else// 服务器返回错误
					{
						if (statusCode == SettingData.getInstance().tokenUnExist || statusCode == SettingData.getInstance().tokenInvalid) {
							// token无效
							CustomToast.show(getApplicationContext(), "token无效", Toast.LENGTH_LONG);
							// 重新获取token
							AccountManager.getInstance(AddContactActivity.this).tokenAuthFail(statusCode);
						} else {
							CustomToast.show(AddContactActivity.this, "验证视讯号失败，错误码=" + statusInfo, Toast.LENGTH_LONG);
						}
					}
				}

			}
		};
		mToken = AccountManager.getInstance(this).getToken();
		sam.searchAccount(mobile);
	}

	/**
	 * 
	 * @Title: searchAccount
	 * @Description: 根据账号查询视讯号账号
	 * @param nube
	 * @return void
	 */
	private void searchAccount(final String[] nube) {
		// Account-number lookup for the add button; the caller has already checked that the number
		// is not a saved contact.
		sanube = new SearchAccount() {

			@Override
			protected void onSuccess(List<Users> responseContent) {
				removeLoadingView();
				KeyEventWrite.write("100076" + "_ok_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber);
				if (responseContent.isEmpty()) {
					CustomLog.d(TAG, "查询account不合法");
					CustomToast.show(AddContactActivity.this, "视讯号无效！", Toast.LENGTH_LONG);
				} else {
					userInfo = responseContent.get(0);
					// userInfo is set just before this call because addtoLocalContact reads it.
					addtoLocalContact(addContact.getText().toString(), 0);

					CustomLog.d(TAG, "searchAccount success");
				}

			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();

				KeyEventWrite.write("100076" + "_fail_" + AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber + "_" + statusCode + statusInfo);
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
				} else {
					CustomLog.d(TAG, "sanube fail 错误码=" + statusInfo);
					if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
						// 网络不好 请检查网络
						CustomToast.show(AddContactActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
					} else// 服务器返回错误
					{
						if (statusCode == SettingData.getInstance().tokenUnExist || statusCode == SettingData.getInstance().tokenInvalid) {
							// token无效
							CustomToast.show(getApplicationContext(), "token无效", Toast.LENGTH_LONG);
							// 重新获取token
							AccountManager.getInstance(AddContactActivity.this).tokenAuthFail(statusCode);
						} else {
							CustomToast.show(AddContactActivity.this, "验证视讯号失败，错误码=" + statusInfo, Toast.LENGTH_LONG);
						}
					}
				}
			}
		};
		sanube.searchAccount(nube);
	}

	@Override
	protected void onDestroy() {
		// Drops any queued preview so disPlayData does not run after the activity is gone.
		mHandler.removeMessages(MSG_SEARCH);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing the entry triggers the text watcher with length 0, which sets isCancel, hides
		// the preview and disables the add button.
		addContact.setHint("输入手机号、视讯号");
		addContact.setText("");
		// Refreshes the badge count, which may have changed while another screen was showing.
		recommendCount = RecommendManager.getInstance(this).getNewRecommentCount();

		CustomLog.d(TAG, "onResume recommendCount=" + recommendCount);
		if (contactaddName != null) {
			contactaddName.setVisibility(View.INVISIBLE);
		}
		if (recommendCount != 0) {
			if (tvRightTop == null) {
				tvRightTop = (TextView) findViewById(R.id.tvrighttop);
			}
			tvRightTop.setVisibility(View.VISIBLE);
			tvRightTop.setText(String.valueOf(recommendCount));
		} else {
			if (tvRightTop == null) {
				tvRightTop = (TextView) findViewById(R.id.tvrighttop);
			}
			tvRightTop.setVisibility(View.INVISIBLE);
		}
		// The first resume only records that it happened. Each later one sets bFrromOtherPage
		// after the clear above, which reset it, so pending preview results stay ignored until the
		// next edit.
		if (iFromOtherPage == 0) {
			iFromOtherPage = 1;

		} else {

			bFrromOtherPage = true;

		}

	}

	@Override
	public void onBackPressed() {
		// Same cleanup as the back button, but the result goes on a new Intent instead of the
		// launching one.
		if (sab != null) {
			sab.cancel();
		}
		if (san != null) {
			san.cancel();
		}
		if (sanube != null) {
			sanube.cancel();
		}
		if (sam != null) {
			sam.cancel();
		}
		removeLoadingView();
		Intent intent = new Intent();
		intent.putExtra("isDataChanged", isDataChanged);
		setResult(102, intent);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CustomLog.d(TAG, "resultfrom" + resultCode);
		CustomLog.d(TAG, "isDataChaged" + isDataChanged);
		// Only result codes 101 and 103 update isDataChanged, read from the result extras; any
		// other code leaves it unchanged.
		switch (resultCode) {
		case 101:
			isDataChanged = data.getExtras().getInt("isDataChanged");
			break;
		case 103:
			isDataChanged = data.getExtras().getInt("isDataChanged");
			break;
		}
	}
}
