/*
 * Lets the user set a meeting display name and a head image, then moves on to another screen.
 * Typing is capped by a weighted length, and the submit button is enabled only while the trimmed
 * name is non-empty. Submitting sends the name with the account token; on success the stored
 * account and user are updated, and a preference flag picks the voice detection screen or the main
 * screen. For the image, a dialog offers the camera or the gallery, the result is resolved to a
 * file path, reduced to a 400-wide thumbnail and uploaded; the returned bigImagePath is stored,
 * displayed and then registered on the account. A loading view covers each request, and cancelling
 * it cancels that request.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.FirstLoginVoiceDetectActivity;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.enterprisecenter.SetAccountAttr;
import cn.obvolor.datacenter.enterprisecenter.SetAccountImg;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.datacenter.uploadimg.UpLoadImg;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.BitmapUtils;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaving by the back button or the system back key starts MainActivity and finishes this screen,
 * so the stack does not return here.
 */
public class SetAttendMeetingDataActivity extends BaseActivity {

	private TextView nubeTv = null;
	private CameraImageDialog cid = null;
	private EditText nameEdit = null;
	private Button backBtn;
	private Button submit = null;
	private int i=0;
	private Bitmap photo = null;
	private RoundImageView image = null;
	/**
	 * Request code for gallery picks, matched against requestCode in onActivityResult; CAMERA
	 * below is the code for camera captures.
	 */
	private final int IMAGE_CODE = 0;
	private final int CAMERA = 1;
	private final String IMAGE_TYPE = "image/*";
	private ImageView setattendiv = null;
	private String tag = SetAttendMeetingDataActivity.class.getName();

	/**
	 * Set in camera() and read when the capture result arrives; it is saved in onSaveInstanceState
	 * and restored in onCreate so the target file survives if the activity is recreated while the
	 * camera app is in front.
	 */
	private Uri mOutPutFileUri = null;
	/**
	 * afterTextChanged removes and re-adds this same instance, so it must be the one registered on
	 * nameEdit.
	 */
	private watcher wt = null;
	private RegistDisplayImageListener mRegistDisplayImageListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.d(TAG, "onCreate:" + this.toString());
		super.onCreate(savedInstanceState);
		// The bundle is non-null only when the activity is being recreated, which is when a
		// pending camera target must be recovered.
		if (savedInstanceState != null) {
			mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
		}
		setContentView(R.layout.activity_setattendmeetingdata);
		initWidget();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mOutPutFileUri != null) {
			outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
		}
	}

	private void initWidget() {
		wt = new watcher();
		mRegistDisplayImageListener = new RegistDisplayImageListener();
		timeTv = (TextView) findViewById(R.id.time_tv);
		backBtn = (Button) findViewById(R.id.back);
		nubeTv = (TextView) findViewById(R.id.setattend_nube_tv);
		nubeTv.setText(AccountManager.getInstance(getApplicationContext())
				.getAccountInfo().nubeNumber);
		nameEdit = (EditText) findViewById(R.id.setattend_name_edit);
		nameEdit.addTextChangedListener(wt);
		image = (RoundImageView) findViewById(R.id.setattend_image_iv);
		setattendiv = (ImageView) findViewById(R.id.setattend_camera_iv);
		submit = (Button) findViewById(R.id.setattend_submit_btn);

		image.setOnClickListener(mbtnHandleEventListener);
		setattendiv.setOnClickListener(mbtnHandleEventListener);
		submit.setOnClickListener(mbtnHandleEventListener);
		backBtn.setOnClickListener(mbtnHandleEventListener);
		// setOnClickListener makes a view clickable, so disabling must come after it; the watcher
		// re-enables the button once the name is non-blank.
		submit.setClickable(false);
		submit.setBackgroundResource(R.drawable.button_btn_notclick);
	}

	@Override
	public void todoClick(int viewId) {
		super.todoClick(viewId);
		switch (viewId) {
		case R.id.back:
			Intent in = new Intent();
			in.setClass(this, MainActivity.class);
			startActivity(in);
			finish();
			break;
		case R.id.setattend_image_iv:
		case R.id.setattend_camera_iv:
			showDialog();
			break;
		case R.id.setattend_submit_btn:
			// Only an exact empty string is refused here; the name is trimmed before sending, so "
			// Li " is sent as "Li".
			if (null != nameEdit.getText()
					&& !nameEdit.getText().toString().equalsIgnoreCase("")) {
				execSubmit(nameEdit.getText().toString().trim());
			} else {
				CustomToast.show(this, "参会名称不能为空", 1);
			}
			break;
		}
	}

	private TextView timeTv;

	class watcher implements TextWatcher {

		private int editStart;
		private int editEnd;
		/**
		 * Limit in calculateLength units, so 16 ASCII characters or 8 Chinese characters fit.
		 */
		private int MAX_COUNT = 16;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The selection is read before editing so deletions can run backwards from the cursor.
			editStart = nameEdit.getSelectionStart();
			editEnd = nameEdit.getSelectionEnd();
			// s.delete would call afterTextChanged again, so the listener is detached during
			// trimming and attached again afterwards.
			nameEdit.removeTextChangedListener(wt);

			// 注意这里只能每次都对整个EditText的内容求长度
			while (calculateLength(s.toString()) > MAX_COUNT) {
				// Each pass removes the character just before the selection start through the
				// selection end. Example with the cursor at the end: 15 ASCII letters plus one
				// Chinese character weigh 17, so delete(15, 16) drops the Chinese character,
				// leaving 15.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			nameEdit.setSelection(editStart);
			nameEdit.addTextChangedListener(wt);
			// Whitespace-only text counts as empty, so the submit button is disabled for it.
			if (nameEdit.getText().toString().trim().equals("")) {
				submit.setClickable(false);
				submit.setBackgroundResource(R.drawable.button_btn_notclick);
			} else {
				submit.setClickable(true);
				submit.setBackgroundResource(R.drawable.button_selector);
			}
		}
	}

	/**
	 * Counts ASCII characters as 1 and every character at 0x80 or above as 2, so "a中b" gives 1 + 2
	 * + 1 = 4.
	 */
	private int calculateLength(String etstring) {
		char[] ch = etstring.toCharArray();
		int varlength = 0;
		for (int i = 0; i < ch.length; i++) {
			if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F)
					|| (ch[i] >= 0xA13F && ch[i] <= 0xAA40)
					|| (ch[i] >= 0x0080)) {
				varlength += 2;
			} else {
				varlength++;
			}
		}
		return varlength;
	}

	private SetAccountAttr sa;

	/**
	 * The cancel listener reads the field sa when the dialog is cancelled, so it reaches the
	 * request assigned just below.
	 */
	private void execSubmit(String nickName) {
		showLoadingView("提交中", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				sa.cancel();
			}
		});
		sa = new SetAccountAttr() {

			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				removeLoadingView();
				CustomToast.show(SetAttendMeetingDataActivity.this, "参会名称设置成功",
						1);
				// The name is written both to the account and to the saved user; the existing
				// comment explains why the user copy is also needed.
				AccountManager.getInstance(getApplicationContext())
						.setAccountName(nickName);
				// the saved user too: the next start's login copies its name onto the account
				UserData ud = AccountManager.getUser();
				ud.setName(nickName);
				AccountManager.setUser(ud);
				// The flag reads 0 when it has never been written, so a fresh install goes to
				// FirstLoginVoiceDetectActivity; only a stored 1 goes straight to MainActivity.
				int hasVoiceDetect = getSharedPreferences("VDS", MODE_PRIVATE).getInt("hasVoiceDetect", 0);
				System.out.println("hasVoiceDetect = " + hasVoiceDetect);
				if (hasVoiceDetect == 1) {
					System.out.println("已经检测过，进入主页");
					Intent in = new Intent();
					in.setClass(SetAttendMeetingDataActivity.this,
							MainActivity.class);
					startActivity(in);
					finish();
				} else {
					System.out.println("未检测过,进行检测");
					Intent in = new Intent();
					in.setClass(SetAttendMeetingDataActivity.this,
							FirstLoginVoiceDetectActivity.class);
					startActivity(in);
					finish();

				}

			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();
				// Failures are checked in order: a network error code, then no connection at all
				// (type -1), and otherwise the server status code is shown in the message.
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(SetAttendMeetingDataActivity.this,
							"网络不给力，请检查网络！", 1);
				} else if (CommonUtil
						.getNetWorkType(getApplicationContext()) == -1) {
					// 检查是否联网
					CustomToast.show(SetAttendMeetingDataActivity.this,
							"网络不给力，请检查网络！", 1);
				} else {
					CustomToast.show(SetAttendMeetingDataActivity.this,
							"参会名称设置失败=" + statusCode, 1);
				}
			}
		};
		sa.setAccountAttr(nickName, AccountManager.getInstance(
				getApplicationContext()).getToken());
	}

	/**
	 * 选择照片方式
	 */
	private void showDialog() {
		// A new dialog is built on each tap; it is kept in cid so onPause can dismiss it.
		cid = new CameraImageDialog(this, R.style.contact_del_dialog);
		cid.setCameraClickListener(new CameraImageDialog.CameraClickListener() {

			@Override
			public void clickListener() {
				camera();
			}
		});
		cid.setPhoneClickListener(new CameraImageDialog.PhoneClickListener() {

			@Override
			public void clickListener() {
				photoFile();
			}
		});
		cid.setNoClickListener(new CameraImageDialog.NoClickListener() {

			@Override
			public void clickListener() {
				cid.dismiss();
			}
		});
		// The dialog sits at the bottom, and after it is shown its width is set to the full
		// display width.
		cid.getWindow().setGravity(Gravity.BOTTOM);
		cid.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = cid.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度

		cid.getWindow().setAttributes(lp);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here closes the chooser whenever the camera, the gallery or another screen
		// comes to the front.
		if (null != cid) {
			cid.dismiss();
		}
	}

	/**
	 * 拍照
	 */
	private void camera() {
		// Both sources need mounted external storage; otherwise a toast is shown and no activity
		// is started.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String path = Environment.getExternalStorageDirectory()
					.toString() + "/aaaa";
			File path1 = new File(path);
			// 判断path是否存在
			if (!path1.exists()) {
				path1.mkdirs();
			}
			// Using the current time in milliseconds gives each capture its own file name inside
			// the directory created above.
			File file = new File(path1, System.currentTimeMillis() + ".jpg");
			mOutPutFileUri = Uri.fromFile(file);
			// EXTRA_OUTPUT tells the camera to write the full image to this file instead of
			// returning only a small bitmap.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
			startActivityForResult(intent, CAMERA);
		} else {
			CustomToast.show(getApplicationContext(), "sd卡不存在，请检查",
					0);
		}
	}

	/**
	 * 从相册选取照片
	 */
	private void photoFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType(IMAGE_TYPE);
			startActivityForResult(getAlbum, IMAGE_CODE);
		} else {
			CustomToast.show(getApplicationContext(), "sd卡不存在，请检查",
					0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Cancelled or failed picks are ignored without a message.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA) {
				// The intent's URI path is used only when the result carries both a "data" extra
				// and a URI.
				if (data != null && data.hasExtra("data") && data.getData() != null) {
							upLoad(getThumPath(data.getData().getPath(),
									400));
				} else {
					// With EXTRA_OUTPUT set, the camera writes to mOutPutFileUri and the result
					// intent may be null or carry no data, so the path saved in camera() is used.
					upLoad(getThumPath(mOutPutFileUri.getPath(),
							400));
				}
			} else if (requestCode == IMAGE_CODE) {
				String filePath = "";
				this.getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri
				if (originalUri != null) {
					// DocumentsHelper is tried first; when it gives nothing, the raw data string
					// is used instead.
					filePath = DocumentsHelper.getPath(this, originalUri);
				}
				if (TextUtils.isEmpty(filePath)) {
					filePath = data.getDataString();
					if (!TextUtils.isEmpty(filePath)
							&& filePath.startsWith("file:///")) {
						filePath = filePath.replace("file://", "");
						try {
							filePath = URLDecoder.decode(filePath, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				if (null == filePath || filePath.equalsIgnoreCase("")) {
					CustomToast.show(getApplicationContext(), "无法获取图片路径",
							0);
				} else {
					// Only files that BitmapUtils accepts as images are thumbnailed and uploaded.
					if (BitmapUtils.isImageType(filePath)) {
						upLoad(getThumPath(filePath,
								400));
					} else {
						CustomToast.show(getApplicationContext(), "文件格式错误",
								0);
					}
				}
			}
		}
	}
	
	/**
	 * Delegates to BitmapUtils; every caller passes 400 as the maximum width, and the returned
	 * path is the file that is uploaded.
	 */
	private String getThumPath(String oldPath, int bitmapMaxWidth) {
		return BitmapUtils.getThumPath(oldPath, bitmapMaxWidth);
	}

	/**
	 * The uploader is built first so the cancel listener can reach it; the file is then sent as a
	 * multipart part named UPLOADIMGNAME to UPLOADIMAGEURL.
	 */
	private void upLoad(final String path) {
		UpLoadImg up = new UpLoadImg() {

			@Override
			protected void onSuccess(String responseContent) {
				CustomLog.d(tag, "responseContent=" + responseContent);
				removeLoadingView();
				try {
					// getString throws when a path key is absent; exifInfo is optional.
					// In that case no head URL is stored and the failure is shown.
					JSONObject obj = new JSONObject(responseContent);
					String littleImagePath = obj.getString("littleImagePath");
					String originalImagePath = obj
							.getString("originalImagePath");
					String bigImagePath = obj.getString("bigImagePath");
					CustomLog.d("littleImagePath: ", littleImagePath);
					CustomLog.d("originalImagePath: ", originalImagePath);
					CustomLog.d("bigImagePath: ", bigImagePath);
					JSONObject exifInfo = obj.optJSONObject("exifInfo");
					String DateTimeOriginal = exifInfo != null ? exifInfo
							.optString("Date/Time Original") : "";
					CustomLog.d("DateTimeOriginal: ", DateTimeOriginal);
					// Only bigImagePath is used. It is stored on the account, shown at once, and
					// then registered through setAccountIma, which opens a second loading view
					// that its own callbacks close.
					if (null != bigImagePath
							&& !bigImagePath.equalsIgnoreCase("")) {
						AccountManager.getInstance(getApplicationContext())
								.setAccountHeadUrl(bigImagePath);
						show(bigImagePath);
						setAccountIma(bigImagePath);
					} else {
						CustomToast.show(getApplicationContext(),
								"上传头像失败", 0);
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
				removeLoadingView();
				CustomLog.v(tag, "statusCode=" + statusCode);
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(SetAttendMeetingDataActivity.this,
							"网络不给力，请检查网络！", 1);
				} else {
					// Either token code also triggers tokenAuthFail, and the generic failure toast
					// with the status code follows it as well.
					if (statusCode == SettingData.getInstance().tokenUnExist
							|| statusCode == SettingData.getInstance().tokenInvalid) {
						// token无效,处理token无效方法
						CustomToast.show(getApplicationContext(), "token无效",
								0);
						AccountManager.getInstance(getApplicationContext())
								.tokenAuthFail(statusCode);
					}
					CustomToast.show(getApplicationContext(), "上传头像失败="
							+ statusCode, 0);
				}
			}
		};
		showLoadingView("上传头像中", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				up.cancel();
				CustomToast.show(getApplicationContext(), "上传头像取消",
						0);
			}
		});
		CustomLog.v(tag, "path=" + path);
		ContentBody body = new FileBody(new File(path));
		CustomLog.v(tag, "body=" + body.toString()
				+ ",SettingData.getInstance().UPLOADIMAGEURL="
				+ SettingData.getInstance().UPLOADIMAGEURL
				+ ",SettingData.getInstance().UPLOADIMGNAME="
				+ SettingData.getInstance().UPLOADIMGNAME);
		up.upload(SettingData.getInstance().UPLOADIMAGEURL,
				SettingData.getInstance().UPLOADIMGNAME, body);
	}

	/**
	 * Loads the URL into the round image with the application-wide display options; closing the
	 * loading view here also ends the one opened by setAccountIma on success.
	 */
	private void show(String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, image, MeetingApplication.shareInstance().options, mRegistDisplayImageListener);
		removeLoadingView();
	}

	private SetAccountImg si;

	/**
	 * Saves the uploaded image URL on the account with the current token; on success the image is
	 * shown again, and on failure the same network checks as the name submission are used.
	 */
	private void setAccountIma(final String url) {
		si = new SetAccountImg() {

			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				show(url);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(SetAttendMeetingDataActivity.this,
							"网络不给力，请检查网络！", 1);
				} else if (CommonUtil
						.getNetWorkType(getApplicationContext()) == -1) {
					// 检查是否联网
					CustomToast.show(SetAttendMeetingDataActivity.this,
							"网络不给力，请检查网络！", 1);
				} else {
					CustomToast.show(getApplicationContext(), "保存头像失败",
							0);
				}
			}
		};
		showLoadingView("上传头像中", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				si.cancel();
				CustomToast.show(getApplicationContext(), "上传头像取消",
						0);
			}
		});
		si.setAccountImg(url, AccountManager.getInstance(
				getApplicationContext()).getToken());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent in = new Intent();
		in.setClass(this, MainActivity.class);
		startActivity(in);
		finish();
	}
	
	/**
	 * Both dates are cut to the calendar day by formatting and re-parsing in the default time
	 * zone, and the difference is divided by 86,400,000 ms. So 11 pm one day and 1 am the next
	 * give 1, not 0; the result is negative when bdate comes first.
	 */
	private int daysBetween(Date smdate, Date bdate) throws ParseException {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		        smdate = sdf.parse(sdf.format(smdate));
		        bdate = sdf.parse(sdf.format(bdate));
		        Calendar cal = Calendar.getInstance();
		        cal.setTime(smdate);
		        long time1 = cal.getTimeInMillis();
		        cal.setTime(bdate);
		        long time2 = cal.getTimeInMillis();
		        long between_days = (time2 - time1) / (1000 * 3600 * 24);
		       
		        return Integer.parseInt(String.valueOf(between_days));
		    }
}
