/*
 * Compound input bar for one-to-one chat. It inflates its layout, finds children by resource name,
 * and forwards each user action to a ChatViewSingle, which does the actual sending. Typing toggles
 * between the send button and the "+" button, and "+" opens or closes a panel of image, photo and
 * file actions. setChatView must be called before the user can press send or a panel action, since
 * those paths call the chat view directly.
 */
package com.tencent.qcloud.timchat.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.presentation.viewfeatures.ChatViewSingle;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;

/**
 * 单聊输入栏（chat_input_single）：文字，“+”展开的面板中发图片、拍照、发文件
 */
public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    /**
     * Kept to resolve ids by name and, when it is an Activity, to hide the keyboard.
     */
    private final Context con;
    private final EditText editText;
    private final View btnSend;
    private final View btnAdd;
    private final View morePanel;
    private ChatViewSingle chatView;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        con = context;
        LayoutInflater.from(context).inflate(YTXResource.getIdByName(con, "layout", "chat_input_single"), this);
        editText = (EditText) findViewById(id("input"));
        btnSend = findViewById(id("btn_send"));
        btnAdd = findViewById(id("btn_add"));
        morePanel = findViewById(id("morePanel"));
        // This view is the one listener for all five buttons; onClick tells them apart by id.
        for (String name : new String[]{"btn_send", "btn_add", "btn_image", "btn_photo", "btn_file"}) {
            findViewById(id(name)).setOnClickListener(this);
        }
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled even when the field is empty and
                // nothing is sent.
                if (actionId == EditorInfo.IME_ACTION_SEND && editText.length() > 0) {
                    chatView.sendText();
                }
                return true;
            }
        });
        // Sets the initial button state for the empty field.
        setSendBtn();
    }

    /**
     * Ids come from a runtime name lookup, so they are not constants and onClick compares them in
     * an if-chain rather than a switch.
     */
    private int id(String name) {
        return YTXResource.getIdByName(con, "id", name);
    }

    public void setChatView(ChatViewSingle chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** 有文字时显示发送按钮，否则显示“+” */
    private void setSendBtn() {
        boolean hasText = editText.length() > 0;
        btnSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
        btnAdd.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == id("btn_send")) {
            chatView.sendText();
        } else if (id == id("btn_add")) {
            // Toggles the panel. The keyboard is hidden only when the panel opens, and only if the
            // context is an Activity, which hideSoftKeyBoard needs.
            boolean show = morePanel.getVisibility() != View.VISIBLE;
            morePanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && con instanceof Activity) {
                IMUtils.hideSoftKeyBoard((Activity) con, editText);
            }
        } else {
            // Any panel action closes the panel before handing off to the chat view.
            morePanel.setVisibility(View.GONE);
            if (id == id("btn_image")) {
                chatView.sendImage();
            } else if (id == id("btn_photo")) {
                chatView.sendPhoto();
            } else if (id == id("btn_file")) {
                chatView.sendFile();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText, so clearing the field from code also brings back
        // "+".
        setSendBtn();
        // Non-empty text tells the chat view the user is typing. The null check covers edits made
        // before setChatView.
        if (s.length() > 0 && chatView != null) {
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
