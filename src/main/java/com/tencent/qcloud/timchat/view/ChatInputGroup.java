/*
 * A chat input bar that shows a text field, a send button, an emoticon panel and a "more" panel,
 * switching among them by input mode. Clicks, touches and editor actions all go through
 * updateView, which records the mode, shows at most one panel and opens or closes the soft
 * keyboard. The emoticon grid is built from asset images on first use, and picking one inserts an
 * image span at the cursor. Sending and typing are reported to the ChatViewGroup given to
 * setChatView, which must be set before the user types or sends.
 */
package com.tencent.qcloud.timchat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravavik.yuntongxin.MyApplication;
import com.tencent.qcloud.presentation.viewfeatures.ChatViewGroup;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;

import java.io.IOException;
import java.io.InputStream;

/**
 * The view is its own text watcher and click listener, so onTextChanged and onClick below handle
 * all events from the field and buttons.
 */
public class ChatInputGroup extends RelativeLayout implements TextWatcher, View.OnClickListener {
	/**
	 * Field initializers run in order, so splitEmoticon starts at 80 / 8 = 10; initWidthEmoticon
	 * later replaces both values.
	 */
	int						widthEmoticon		= 10 * 8;	// 表情框大小
	int						splitEmoticon		= widthEmoticon / 8;				// 表情间隔

	private Context		 con;
	private ImageButton	 btnSend;
	private ChatViewGroup	chatView;
	private ImageButton	 btnEmotion;
	private EditText		editText;
	private LinearLayout	emoticonPanel;
	private LinearLayout	morePanel;

	/**
	 * Set once the emoticon grid is built, so prepareEmoticon runs only once per view.
	 */
	private boolean		 isEmoticonReady;
	/**
	 * True while the field holds text; setSendBtn shows the send button only in that case.
	 */
	private boolean		 isSendVisible;
	private InputMode	   inputMode			   = InputMode.NONE;
	/**
	 * Cursor position used for emoticon insertion; the send paths reset it to 0.
	 */
	private int				selectionStart		  = 0;
	/**
	 * Only stored and returned here; the keyboard calls cast getContext() to Activity instead.
	 */
	private Activity		activity;

	/**
	 * The hosting context must be an Activity, since updateView and setShow cast getContext() to
	 * Activity.
	 */
	public ChatInputGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		// The layout is inflated into this view, so the findViewById lookups in initView search
		// its children.
		LayoutInflater.from(context).inflate(YTXResource.getIdByName(con, "layout", "chat_input"), this);
		initView();
	}

	private void initView() {// 通过资源名获得指定的id值
		btnSend = (ImageButton) findViewById(YTXResource.getIdByName(con, "id", "btn_send"));
		btnSend.setOnClickListener(this);

		btnEmotion = (ImageButton) findViewById(YTXResource.getIdByName(con, "id", "btnEmoticon"));
		btnEmotion.setOnClickListener(this);
		
		morePanel = (LinearLayout) findViewById(YTXResource.getIdByName(con, "id", "morePanel"));
		LinearLayout BtnPhoto = (LinearLayout) findViewById(YTXResource.getIdByName(con, "id", "btn_image"));
		BtnPhoto.setOnClickListener(this);
		findViewById(YTXResource.getIdByName(con, "id", "btn_add")).setOnClickListener(this);

		// isSendVisible is still false at this point, so the send button starts hidden.
		setSendBtn();

		editText = (EditText) findViewById(YTXResource.getIdByName(con, "id", "input"));
		editText.addTextChangedListener(this);
		// Returning false lets the EditText still handle the touch itself (focus, cursor
		// placement) after the switch to TEXT mode.
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					updateView(InputMode.TEXT);
					break;
				}
				return false;
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// 发送消息动作
					selectionStart = 0;
					chatView.sendText();
				}
				// Returns true for every action id, so no editor action reaches the default
				// handling.
				return true;
			}
		});

		isSendVisible = editText.getText().length() == 0 ? false : true;
		emoticonPanel = (LinearLayout) findViewById(YTXResource.getIdByName(con, "id", "emoticonPanel"));
	}

	/**
	 * Shows the bar, focuses the field and opens the keyboard.
	 */
	public void setShow() {
		setVisibility(View.VISIBLE);
		editText.requestFocus();
		IMUtils.showSoftKeyBoard((Activity) getContext(), editText);
		Log.e("消息输入框获取焦点", "开启键盘");
	}

	/**
	 * Hides the bar and goes to NONE, which closes both panels and the keyboard.
	 */
	public void setHide() {
		setVisibility(View.GONE);
		updateView(InputMode.NONE);
	}

	@SuppressLint("NewApi")
	private void updateView(InputMode mode) {
		inputMode = mode;
		switch (mode) {
		case TEXT:
			emoticonPanel.setVisibility(View.GONE);
			morePanel.setVisibility(View.GONE);
			if(editText!=null){
				editText.requestFocus();
				int curFlag = editText.getSelectionStart();
				// getSelectionStart returns -1 when there is no selection, and setSelection
				// rejects negative values, so the cursor falls back to 0.
				if(curFlag < 0) editText.setSelection(0);
				else editText.setSelection(curFlag);
			}
			IMUtils.showSoftKeyBoard((Activity) getContext(), editText);
			break;
		case VOICE:
			emoticonPanel.setVisibility(View.GONE);
			morePanel.setVisibility(View.GONE);
			IMUtils.hideSoftKeyBoard((Activity) getContext(), editText);
			break;
		case EMOTICON:
			morePanel.setVisibility(View.GONE);
			IMUtils.hideSoftKeyBoard((Activity) getContext(), editText);
			if (!isEmoticonReady) {
				prepareEmoticon();
			}
			emoticonPanel.setVisibility(View.VISIBLE);
			break;
		case MORE:
			emoticonPanel.setVisibility(View.GONE);
			IMUtils.hideSoftKeyBoard((Activity) getContext(), editText);
			morePanel.setVisibility(View.VISIBLE);
			break;
		case NONE:
			emoticonPanel.setVisibility(View.GONE);
			morePanel.setVisibility(View.GONE);
			IMUtils.hideSoftKeyBoard((Activity) getContext(), editText);
			if(editText!=null){
				editText.clearFocus();
				int curFlag = editText.getSelectionStart();
				if(curFlag < 0) editText.setSelection(0);
				else editText.setSelection(curFlag);
			}
			break;
		}
	}

	public void setChatView(ChatViewGroup chatView) {
		this.chatView = chatView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, so the send button and chatView.sending() follow the current text;
		// sending() is called on each change while text is non-empty.
		isSendVisible = (s != null && s.length() > 0);
		setSendBtn();
		if (isSendVisible) {
			chatView.sending();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setSendBtn() {
		if (isSendVisible) {
			btnSend.setVisibility(View.VISIBLE);
		} else {
			btnSend.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes each emoticon from the longer screen side, so rotation does not change it: on a
	 * 1920×1080 screen it is 1920 / 24 = 80 px. A zero size keeps the default, and spacing becomes
	 * 0.
	 */
	private void initWidthEmoticon() {
		Point p = IMUtils.getDeviceSize(MyApplication.getContext());
		int widthScreen = p.x;
		if (p.y > p.x) {
			widthScreen = p.y;
		}
		if (widthScreen > 0) {
			widthEmoticon = widthScreen / 24;
		}
		splitEmoticon = 0;
		Log.e("prepareEmoticon", "表情的宽为:" + widthEmoticon + ",间隔为:" + splitEmoticon);
	}

	@SuppressLint("NewApi")
	private void prepareEmoticon() {
		if(editText!=null){
			editText.requestFocus();
		}
		if(emoticonPanel!=null){
			initWidthEmoticon();
			for (int i = 0; i < 3; i++) {
				LinearLayout linearLayout = new LinearLayout(getContext());
				
				// Weight 1 makes the three rows share the panel height equally.
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));
				linearLayout.setPadding(0, splitEmoticon, 0, splitEmoticon);
	
				for (int j = 0; j < 12; j++) {
					try {
						AssetManager am = getContext().getAssets();
						final int index = i * 12 + j;
						InputStream is = am.open(String.format("emoticon/%d.png", index));
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						// Scaled to a square of widthEmoticon pixels for the panel.
						final Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, widthEmoticon, widthEmoticon, true);
	
						ImageView image = new ImageView(getContext());
						image.setImageBitmap(resizedBitmap);
						image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F));
						image.setPadding(splitEmoticon, splitEmoticon, splitEmoticon, splitEmoticon);
						// Index 35 is added invisible, keeping the third row at 12 equal-weight
						// cells; only 0 to 34 can be picked.
						if (index < 35) {
							linearLayout.addView(image);
							image.setOnClickListener(new OnClickListener() {// 点击表情事件监听
								@Override
								public void onClick(View v) {
									Bitmap btEdit = resizedBitmap;
									if (editText != null) {
										// Scales the image to the field height minus 10, so it
										// fits the line; at 10 px or less the panel-sized bitmap
										// is used.
										int height = editText.getHeight()-10;
										Log.e("文本输入框宽度",height+"");
										if (height > 0) {
											btEdit = Bitmap.createScaledBitmap(btEdit, height, height, true);
										}
										String content = String.valueOf(index);
										Editable editable;
										// The stored text is the index digits (e.g. "12") and the
										// span covers every digit, so the field shows one image
										// while its text keeps the number.
										SpannableStringBuilder str = new SpannableStringBuilder(String.valueOf(index));
										ImageSpan span = new ImageSpan(getContext(), btEdit);
										str.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										
										selectionStart = editText.getSelectionStart();
										Log.e("prepareEmoticon当前光标位置", ""+selectionStart);
										// A cursor of -1 (no selection) falls through to append,
										// so the emoticon goes at the end of the text.
										if (selectionStart >= 0) {
											editable = editText.getText();
											editable.insert(selectionStart, str);
											// setText triggers onTextChanged, which updates the
											// send button. The cursor then moves past the insert:
											// at 3, inserting "12" moves it to 5.
											editText.setText(editable);
											selectionStart += str.length();
											editText.setSelection(selectionStart);
										} else {
											editText.append(str);
										}
									}
								}
							});
						} else {
							image.setVisibility(View.INVISIBLE);
							linearLayout.addView(image);
						}
						is.close();
					} catch (IOException ex) {
					}
				}
				// Rows are added in order, so index 0 is at the top left.
				emoticonPanel.addView(linearLayout);
			}
			isEmoticonReady = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on each click. Pressing btn_add or btnEmoticon again
		// returns to TEXT.
		int id = v.getId();
		if(id == YTXResource.getIdByName(con, "id", "btn_send")){
			selectionStart = 0;
			chatView.sendText();
		}else if(id == YTXResource.getIdByName(con, "id", "btn_add")){
			updateView(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
		}else if(id == YTXResource.getIdByName(con, "id", "btnEmoticon")){
			updateView(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
		}
	}

	/**
	 * Returns the field's own Editable, so callers read the current text, including emoticon
	 * digits.
	 */
	public Editable getText() {
		return editText.getText();
	}
	public void setText(String text) {
		editText.setText(text);
	}

	/**
	 * Lets callers switch modes with the same panel and keyboard handling as the buttons.
	 */
	public void setInputMode(InputMode mode) {
		updateView(mode);
	}

	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public enum InputMode {
		TEXT, VOICE, EMOTICON, MORE, VIDEO,NONE;
	}
}
