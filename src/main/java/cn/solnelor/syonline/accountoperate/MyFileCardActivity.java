/*
 * Shows the signed-in user's profile page: name, phone and avatar. It also routes taps on the
 * page's rows to other screens, to the avatar change flow or to logout. The displayed data is
 * re-read from AccountManager on every resume. Rows for avatar and name are disabled for doctor
 * accounts. An avatar change runs as a chain: a camera or gallery pick is scaled to a thumbnail
 * and uploaded with UpLoadImg, then the returned URL is registered with SetAccountImg, then
 * SetUserInfoUtil saves the updated UserData and reports back through changeSuccess or changeFail.
 * The camera's target file is kept in headIconFile and carried across activity recreation through
 * the saved-instance Bundle.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.BaseResponse;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.LogoutRequest;
import cn.solnelor.syonline.itf.SetUserInfoInterface;
import cn.solnelor.syonline.itf.util.SetUserInfoUtil;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.pastcase.PastCaseActivity;
import cn.obvolor.datacenter.enterprisecenter.SetAccountImg;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.datacenter.uploadimg.UpLoadImg;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.BitmapUtils;
import cn.obvolor.util.CustomDialog;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.RoundImageView;

import com.dravavik.yuntongxin.MyApplication;
import com.google.gson.Gson;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.TemplateTitle;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SetUserInfoInterface so that SetUserInfoUtil.setUserInfo(ud, this) can report the
 * last step of the avatar chain back to this activity.
 */
public class MyFileCardActivity extends BaseActivity implements SetUserInfoInterface {

	private TextView myNameTv = null;
	private RelativeLayout gotoname = null;
	private RelativeLayout gotoimage = null;
	private RelativeLayout gotopastcase = null;
	private RelativeLayout gotochange = null;
	private RelativeLayout gotosetting = null;
	private RelativeLayout gotoabout = null;
	private LinearLayout llPastCase = null;
	private String tag = MyFileCardActivity.class.getName();
	/**
	 * First holds the avatar directory, then the .jpg the camera writes into; onActivityResult
	 * reads its path for the CAMERA result, so it must be set before the camera is launched or
	 * restored after recreation.
	 */
	private File headIconFile;
	private Context con;
	/**
	 * A new dialog is built on every showDialog call; its button listeners dismiss this same
	 * instance.
	 */
	private CameraImageDialog cid = null;
	private RoundImageView imageIv = null;
	/**
	 * 相册取图片请求码
	 */
	private final int IMAGE_CODE = 0;
	/**
	 * 相机请求码
	 */
	private final int CAMERA = 1;
	/**
	 * 照片类型
	 */
	private final String IMAGE_TYPE = "image/*";

	private TextView my_phonenum_tv = null;
	private Button mycard_exit_btn;

	private Button btTagImage;
	private Button btTagName;

	/**
	 * 头像存放目录
	 */
	public static final String HEAD_ICON_DIC = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "ipNetPhone"
			+ File.separator + "headIcon";


	/**
	 * Bundle key under which onSaveInstanceState stores headIconFile's absolute path and onCreate
	 * reads it back.
	 */
	public static final String KEY_FILE_ABSOLUTELY = "key_file_absolutely";
	/**
	 * Set only in the camera branch of onActivityResult, to the thumbnail path, and saved to the
	 * Bundle under KEY_FILE_CROPPEDICON_PATH.
	 */
	private String croppedIconFilepath = null;
	public static final String KEY_FILE_CROPPEDICON_PATH = "key_file_croppedicon_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.e(TAG, "onCreate:" + this.toString());
		super.onCreate(savedInstanceState);// 恢复 view hierarchy 状态
		setContentView(R.layout.activity_myfilecard);
		con = MyFileCardActivity.this;

		// Restores the pending camera file so a CAMERA result still finds its image if the
		// activity was recreated while the camera app was in front.
		if (savedInstanceState != null) {
			String path = savedInstanceState
					.getString(MyFileCardActivity.KEY_FILE_ABSOLUTELY);
			if (!TextUtils.isEmpty(path)) {
				headIconFile = new File(path);
			}
		}

		// Must run after setContentView, because every findViewById in initWidget needs the
		// inflated layout.
		initWidget();
	}

	/**
	 * 设置标题
	 */
	private void setTitleInfo() {

		// The title view's id is looked up by name at runtime through YTXResource rather than
		// through this app's R class.
		TemplateTitle title = (TemplateTitle) findViewById(YTXResource
				.getIdByName(MyApplication.getContext(), "id", "tt_title"));
		title.setTitleText("我");

		title.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		IMUtils.setTaskBar(this);
		IMUtils.setStatusVisibility(this);
	}

	/*****************************************************************
	 * 函数名称: initWidget 功能描述: 初始化Widget信息 输入参数: 输出参数: 返回值: 其它说明:
	 *****************************************************************/
	private void initWidget() {

		this.setTitleInfo();
		myNameTv = (TextView) findViewById(R.id.my_name_tv);
		imageIv = (RoundImageView) findViewById(R.id.attend_image_iv);
		llPastCase = (LinearLayout) findViewById(R.id.ll_pastcase);
		gotoname = (RelativeLayout) findViewById(R.id.name_rl);
		gotoimage = (RelativeLayout) findViewById(R.id.image_rl);
		gotopastcase = (RelativeLayout) findViewById(R.id.past_case_rl);
		gotochange = (RelativeLayout) findViewById(R.id.change_rl);
		gotosetting = (RelativeLayout) findViewById(R.id.rl_setting);
		gotoabout = (RelativeLayout) findViewById(R.id.nube_about);
		my_phonenum_tv = (TextView) findViewById(R.id.my_phonenum_tv);
		mycard_exit_btn = (Button) findViewById(R.id.mycard_exit_btn);
		btTagImage = (Button) findViewById(R.id.goto_setattendimages_iv);
		btTagName = (Button) findViewById(R.id.goto_setattenddata_iv);
		gotoname.setOnClickListener(mbtnHandleEventListener);
		gotopastcase.setOnClickListener(mbtnHandleEventListener);
		gotoimage.setOnClickListener(mbtnHandleEventListener);
		gotochange.setOnClickListener(mbtnHandleEventListener);
		gotosetting.setOnClickListener(mbtnHandleEventListener);
		gotoabout.setOnClickListener(mbtnHandleEventListener);
		mycard_exit_btn.setOnClickListener(mbtnHandleEventListener);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 全局点击事件
	 */
	@Override
	public void todoClick(int viewId) {
		super.todoClick(viewId);
		switch (viewId) {
		// 修改头像
		case R.id.image_rl: {
			// The role is checked again at click time, so a non-ordinary account is refused with a
			// toast even if the row still receives the click.
			UserData ud = AccountManager.getUser();
			if (ud.getRole() == UserData.ROLE_ORDINARY) {
				showDialog();
			} else {
				IMUtils.showToast("当前为医生账号,不允许修改此项", con);
			}

		}
			break;
		// 修改名字
		case R.id.name_rl: {
			UserData ud = AccountManager.getUser();
			if (ud.getRole() == UserData.ROLE_ORDINARY) {
				Intent tosetattenddata = new Intent();
				tosetattenddata.setClass(con, ChangeMeetingNameActivity.class);
				startActivity(tosetattenddata);
			} else {
				IMUtils.showToast("当前为医生账号,不允许修改此项", con);
			}
		}
			break;
		// 病例首页
		case R.id.past_case_rl: {
			Intent iv = new Intent(con, PastCaseActivity.class);
			startActivity(iv);
		}
			break;
		// 修改密码
		case R.id.change_rl: {
			Intent gochange = new Intent();
			gochange.setClass(con, ChangePwdActivity.class);
			startActivity(gochange);
		}
			break;
		// 设置
		case R.id.rl_setting:
		{
			Intent inn = new Intent();
			inn.setClass(con, SettingActivity.class);
			startActivity(inn);
		}
			break;
		// 关于
		case R.id.nube_about: {
			Intent abount = new Intent();
			abount.setClass(con, AboutAppActivity.class);
			startActivity(abount);

		}
			break;
		// 退出
		case R.id.mycard_exit_btn: {
			CustomLog.e(tag, "注销");
			// Logout needs confirmation; only the OK button sends the server request and clears
			// the local account.
			final CustomDialog dialog = new CustomDialog(this);
			dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {

				@Override
				public void onClick(CustomDialog customDialog) {
					dialog.cancel();
					// setLogout reads the phone from AccountManager.getUser(), so it is called
					// before AccountManager.logout().
					setLogout();
					AccountManager.getInstance(getApplicationContext())
							.logout();

				}
			});
			dialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {

				@Override
				public void onClick(CustomDialog customDialog) {
					dialog.cancel();
				}
			});
			dialog.setTip("您确定退出登录吗？");
			dialog.setOkBtnText("退出");
			dialog.setCancelBtnText("取消");
			dialog.show();
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate means changes made in ChangeMeetingNameActivity
		// or by the avatar flow appear when the user returns.
		initstatus();
	}

	private void setLogout() {

		LogoutRequest request = new LogoutRequest();
		UserData ud = AccountManager.getUser();
		// With no current user, the logout request is still sent, just without a phone.
		if (ud != null) {
			request.setPhone(ud.getPhone());
		}
		APIClient.logout(request, new BaseAsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				BaseResponse response = null;
				// A parse error, or any exception from checkObjResponse, ends in loadFail; the
				// null response is never dereferenced because of the return.
				try {
					Gson gson = new Gson();
					response = gson.fromJson(content, BaseResponse.class);
					ResponseUtil.checkObjResponse(response);
				} catch (Exception e) {
					loadFail("");
					return;
				}

				// Only a non-success reply shows the server's message; a success is just logged.
				if (response.isSuccess()) {
					Log.e("setLogout", "退出成功");
				} else {
					IMUtils.showToast(response.getMsg(), con);
					loadFail("");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadFail("");
			}
		});

	}

	/**
	 * Shows a toast only for a non-empty message, so the loadFail("") calls in setLogout show
	 * nothing.
	 */
	public void loadFail(String error) {
		if (!TextUtils.isEmpty(error)) {
			IMUtils.showToast(error, con);
		}
	}

	public int getDefaultIconByLine(boolean isDoctor) {

		// Picks the default avatar: the doctor drawable when isDoctor is true, otherwise the
		// ordinary-user drawable.
		int iconid = R.drawable.icon_person_user_online;
		if (isDoctor) {
			iconid = R.drawable.icon_person_doctory_online;
		}

		return iconid;

	}

	// 显示logo
	private void showLogo(UserData ud) {

		String logoUrl = ud.getLogo();
		// The role-based default is shown directly when there is no logo URL; otherwise it is
		// passed to ImageLoadUtils as the load option's image id.
		int userDefaultHeadUrl = getDefaultIconByLine(ud.getRole() == UserData.ROLE_DOCTOR);
		if (TextUtils.isEmpty(logoUrl)) {
			imageIv.setImageResource(userDefaultHeadUrl);
		} else {
			ImageLoadUtils.loadImage(logoUrl.trim(), imageIv,ImageLoadUtils.getOptionByImgId(userDefaultHeadUrl));
		}

	}

	private void initstatus() {
		UserData ud = AccountManager.getUser();
		if (ud != null) {
			String name = ud.getName();
			String phone = ud.getPhone();
			int role = ud.getRole();
			if (!TextUtils.isEmpty(name)) {
				myNameTv.setText(name);
			} else {
				// Cleared explicitly so an empty name does not leave earlier text in place.
				myNameTv.setText("");
			}
			showLogo(ud);

			// Unlike the name, an empty phone leaves the view's current text unchanged.
			if (!TextUtils.isEmpty(phone)) {
				my_phonenum_tv.setText(phone);
			}

			// Doctors get non-clickable avatar and name rows, hidden arrow buttons and no
			// past-case section; every other role gets all three back, since the same views are
			// reused across resumes.
			if (role == UserData.ROLE_DOCTOR) {
				gotoimage.setClickable(false);
				gotoname.setClickable(false);
				btTagImage.setVisibility(View.INVISIBLE);
				btTagName.setVisibility(View.INVISIBLE);
				llPastCase.setVisibility(View.GONE);
			} else {
				gotoimage.setClickable(true);
				gotoname.setClickable(true);
				btTagImage.setVisibility(View.VISIBLE);
				btTagName.setVisibility(View.VISIBLE);
				llPastCase.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showDialog() {
		// The chooser offers camera, gallery or cancel; each choice first dismisses the dialog.
		cid = new CameraImageDialog(con, R.style.contact_del_dialog);
		cid.setCameraClickListener(new CameraImageDialog.CameraClickListener() {

			@Override
			public void clickListener() {
				cid.dismiss();
				camera();
			}
		});
		cid.setPhoneClickListener(new CameraImageDialog.PhoneClickListener() {

			@Override
			public void clickListener() {
				cid.dismiss();
				photoFile();
			}
		});
		cid.setNoClickListener(new CameraImageDialog.NoClickListener() {

			@Override
			public void clickListener() {
				cid.dismiss();
			}
		});
		// Gravity BOTTOM makes the chooser slide up from the screen's lower edge.
		cid.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		cid.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

		cid.show();

		// The size is applied after show() so it overrides the dialog's default layout: full
		// screen width and 30% of the height. For example, a 1920-pixel-tall screen gives
		// (int)(1920 * 0.3) = 576 pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = cid.getWindow().getAttributes();
		lp.width = dm.widthPixels; // 设置宽度
		lp.height = (int) (dm.heightPixels * 0.3);
		cid.getWindow().setAttributes(lp);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * 拍照
	 */
	private void camera() {
		// The process id is logged here and again in the CAMERA result, which shows whether the
		// process was restarted while the camera was open.
		CustomLog.e(TAG, "进入拍照前currentMyPid====" + android.os.Process.myPid());
		// 判断存储卡是否可用，存储照片文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Creates a fresh timestamped file before building the intent, because Uri.fromFile
			// below uses headIconFile.
			initHeadIconFile();
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full picture into headIconFile, which is why
			// the CAMERA branch of onActivityResult ignores the result Intent.
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(headIconFile));
			startActivityForResult(intent, CAMERA);
		} else {
			CustomToast.show(getApplicationContext(), "sd卡不存在，请检查", 0);
		}
	}

	/**
	 * 从相册选择
	 */
	private void photoFile() {
		// 如果存在SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType(IMAGE_TYPE);
			startActivityForResult(getAlbum, IMAGE_CODE);
		} else {
			CustomToast.show(getApplicationContext(), "sd卡不存在，请检查", 0);
		}
	}

	/**
	 * 创建头像目录，并生成拍照保存的头像文件
	 */
	private void initHeadIconFile() {

		// mkdirs creates the whole headIcon directory chain if it is missing; the variable is then
		// replaced by the file itself, e.g. HEAD_ICON_DIC/nube_photo<millis>.jpg.
		headIconFile = new File(HEAD_ICON_DIC);
		if (!headIconFile.exists()) {
			headIconFile.mkdirs();
		}
		headIconFile = new File(HEAD_ICON_DIC, "nube_photo"
				+ System.currentTimeMillis() + ".jpg");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回图片数据
		CustomLog.e(TAG, "onActivityResult");
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA) {
				CustomLog.e(TAG, "进入拍照后currentMyPid====" + android.os.Process.myPid());
				CustomLog.e(TAG, "onActivityResult..CAMERA..headIconFile.getPath()="
						+ headIconFile.getPath());
				// The thumbnail is limited to 400 pixels wide by BitmapUtils.getThumPath; that
				// scaled copy, not the full photo, is uploaded.
				croppedIconFilepath = getThumPath(headIconFile.getPath(), 400);
				upLoad(getThumPath(headIconFile.getPath(), 400));
			} else if (requestCode == IMAGE_CODE) {
				String filePath = "";
				Uri originalUri = data.getData(); // 获得图片的uri
				if (originalUri != null) {
					// DocumentsHelper resolves the content URI to a file path; when it yields
					// nothing, the raw data string is tried below.
					filePath = DocumentsHelper.getPath(con, originalUri);
				}
				
				if (TextUtils.isEmpty(filePath)) {
					filePath = data.getDataString();
					if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
						filePath = filePath.replace("file://","");
						try {
							filePath = java.net.URLDecoder.decode(filePath, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					
				}
				// Any other scheme, or an unresolved URI, leaves filePath empty or not a plain
				// path; the empty case stops here with a toast.
				if (filePath == null || filePath.equalsIgnoreCase("")) {
					CustomToast.show(getApplicationContext(),
							"无法获取图片路径", 0);
					return;
				}
				// Files that BitmapUtils does not recognise as images are rejected before any
				// upload starts.
				if (!BitmapUtils.isImageType(filePath)) {

					CustomToast.show(getApplicationContext(),
							"文件格式错误", 0);
					return;
				}
				upLoad(getThumPath(filePath, 400));
			}
		}

	}

	private void upLoad(String path) {

		UpLoadImg up = new UpLoadImg() {

			@Override
			protected void onSuccess(String responseContent) {
				// Writes a key-event record for the successful upload, tagged with the account's
				// nubeNumber; the failure branch adds the HTTP status code.
				KeyEventWrite.write("100077_ok_"
						+ AccountManager.getInstance(
								MeetingApplication.shareInstance()
										.getApplicationContext())
								.getAccountInfo().nubeNumber);

				CustomLog.d(tag, "responseContent=" + responseContent);
				try {
					JSONObject obj = new JSONObject(responseContent);
					/** 小图路径 */
					String littleImagePath = obj.optString("littleImagePath");
					/** 原图路径 */
					String originalImagePath = obj
							.optString("originalImagePath");
					/** 大图路径 */
					String bigImagePath = obj.optString("bigImagePath");
					CustomLog.d(tag, "littleImagePath: " + littleImagePath);
					CustomLog.d(tag, "originalImagePath: " + originalImagePath);
					CustomLog.d(tag, "bigImagePath: " + bigImagePath);
					// An empty bigImagePath counts as failure. On success the loading view stays
					// up, because setAccountIma continues the chain and is the step that finally
					// removes it.
					if (bigImagePath == null
							|| bigImagePath.equalsIgnoreCase("")) {
						removeLoadingView();
						CustomToast.show(getApplicationContext(),
								"上传头像失败", 0);

					} else {

						CustomToast.show(getApplicationContext(),
								"上传头像成功", 0);

						// The new URL is stored in AccountManager before the server is told about
						// it through setAccountIma.
						AccountManager.getInstance(getApplicationContext())
								.setAccountHeadUrl(bigImagePath);

						setAccountIma(bigImagePath);

					}
				} catch (JSONException e) {
					removeLoadingView();
					e.printStackTrace();
					CustomToast.show(getApplicationContext(),
							"上传头像失败", 0);
				}

			}

			@Override
			protected void onFail(int statusCode) {
				KeyEventWrite.write("100077_fail_"
						+ AccountManager.getInstance(
								MeetingApplication.shareInstance()
										.getApplicationContext())
								.getAccountInfo().nubeNumber
						+ "_"
						+ statusCode);
				removeLoadingView();
				CustomLog.v(tag, "statusCode=" + statusCode);
				// Network errors get their own toast. Token-missing or token-invalid codes also
				// notify AccountManager.tokenAuthFail, and then still show the generic failure
				// toast with the status code.
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(con, "网络不给力，请检查网络！",
							1);
				} else {
					if (statusCode == SettingData.getInstance().tokenUnExist
							|| statusCode == SettingData.getInstance().tokenInvalid) {

						CustomToast.show(getApplicationContext(),
								"token无效", 0);
						AccountManager
								.getInstance(getApplicationContext())
								.tokenAuthFail(statusCode);
					}

					CustomToast.show(getApplicationContext(),
							"上传头像失败=" + statusCode, 0);
				}
			}
		};

		// The loading view can be cancelled, which aborts this upload; up is effectively final, so
		// the listener may capture it.
		showLoadingView("上传头像中", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				up.cancel();
				CustomToast.show(getApplicationContext(),
						"上传头像取消", 0);
			}
		});

		CustomLog.v(tag, "path=" + path);
		// The body is the thumbnail file returned by getThumPath, posted to the configured upload
		// URL under the configured form field name.
		ContentBody body = new FileBody(new File(path));
		CustomLog.v(tag, "body=" + body.toString()
				+ ",SettingData.getInstance().UPLOADIMAGEURL="
				+ SettingData.getInstance().UPLOADIMAGEURL
				+ ",SettingData.getInstance().UPLOADIMGNAME="
				+ SettingData.getInstance().UPLOADIMGNAME);
		up.upload(SettingData.getInstance().UPLOADIMAGEURL,
				SettingData.getInstance().UPLOADIMGNAME,
				body);
	}

	private void setAccountIma(final String url) {

		SetAccountImg si = new SetAccountImg() {

			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				KeyEventWrite.write("100081_ok_"
						+ AccountManager.getInstance(
								MeetingApplication.shareInstance()
										.getApplicationContext())
								.getAccountInfo().nubeNumber);
				// On success the new URL is set as the login face URL and as the user's logo, then
				// the updated UserData is saved; changeSuccess or changeFail removes the loading
				// view.
				UserData ud=AccountManager.getUser();
				Constant.setFaceUrlLogin(url);
				ud.setLogo(url);
				setUserInfo(ud);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				KeyEventWrite.write("100081_fail_"
						+ AccountManager.getInstance(
								MeetingApplication.shareInstance()
										.getApplicationContext())
								.getAccountInfo().nubeNumber
						+ "_"
						+ statusCode);
				// Failure handling matches upLoad's onFail: network toast, or token handling
				// followed by a failure toast with the status code.
				removeLoadingView();
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(con, "网络不给力，请检查网络！",
							1);
				} else {
					if (statusCode == SettingData.getInstance().tokenUnExist
							|| statusCode == SettingData.getInstance().tokenInvalid) {

						CustomToast.show(getApplicationContext(),
								"token无效", 0);
						AccountManager
								.getInstance(getApplicationContext())
								.tokenAuthFail(statusCode);
					}

					CustomToast.show(getApplicationContext(),
							"上传头像失败=" + statusCode, 0);
				}
			}
		};

		// A second loading view is shown for this step; cancelling it aborts the SetAccountImg
		// request.
		showLoadingView("上传头像中", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				si.cancel();
				CustomToast.show(getApplicationContext(),
						"上传头像取消", 0);
			}
		});

		// The request carries the new image URL and the current account token from AccountManager.
		si.setAccountImg(url, AccountManager.getInstance(
				getApplicationContext()).getToken());

	}

	private void setUserInfo(UserData ud) {
		SetUserInfoUtil.setUserInfo(ud, this);
	}

	/**
	 * Delegates scaling to BitmapUtils and returns the scaled file's path, which upLoad wraps in a
	 * FileBody.
	 */
	private String getThumPath(String oldPath, int bitmapMaxWidth) {
		return BitmapUtils.getThumPath(oldPath, bitmapMaxWidth);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CustomLog.e(tag, "onSaveInstanceState");
		// Both paths are saved only when non-empty; onCreate reads back only KEY_FILE_ABSOLUTELY.
		if (headIconFile != null
				&& !TextUtils.isEmpty(headIconFile.getAbsolutePath())) {
			outState.putString(KEY_FILE_ABSOLUTELY,
					headIconFile.getAbsolutePath());
		}
		if (croppedIconFilepath != null
				&& !croppedIconFilepath.equalsIgnoreCase("")) {
			outState.putString(KEY_FILE_CROPPEDICON_PATH, croppedIconFilepath);
		}

	}

	@Override
	public void changeSuccess(UserData ud) {
		showLogo(ud);
		removeLoadingView();
	}

	@Override
	public void changeFail(String error) {

		removeLoadingView();
		if (!TextUtils.isEmpty(error)) {
			IMUtils.showToast(error, MeetingApplication.getContext());
		} else {
			IMUtils.showToast("修改失败", MeetingApplication.getContext());
		}

	}

}
