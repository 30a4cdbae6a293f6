/*
 * Group chat panel for a meeting screen. A ChatPresenter for a group conversation delivers
 * messages through the ChatViewGroup callbacks, and MessageFactory adds them as Message entries to
 * a list shown by a ChatAdapter. sendText sends the ChatInputGroup's text back through the
 * presenter. The panel starts with an edit icon; tapping it hides that area and opens the input,
 * and sending closes the input and restores the icon. The presenter exists only between start and
 * stop, and sending is ignored outside that span.
 */
package com.tencent.qcloud.timchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatViewGroup;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议中的群聊（view_chat_room）：消息列表，点编辑图标弹出带表情的输入栏（ChatInputGroup）。
 * 会议界面进入会议时调用start(群ID)，离开时调用stop()。
 */
public class ChatRoomView extends RelativeLayout implements ChatViewGroup {

    /**
     * Owned by this view and shared with the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private final List<Message> messageList = new ArrayList<Message>();
    private final ChatAdapter adapter;
    private final ListView listView;
    private final ChatInputGroup input;
    private final View initShow;
    private ChatPresenter presenter;

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(YTXResource.getIdByName(context, "layout", "view_chat_room"), this);
        listView = (ListView) findViewById(YTXResource.getIdByName(context, "id", "lv_chat_group"));
        adapter = new ChatAdapter(context, YTXResource.getIdByName(context, "layout", "item_message_group"), messageList);
        listView.setAdapter(adapter);
        // Always-scroll mode moves the list to the bottom whenever the adapter reports new data.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        input = (ChatInputGroup) findViewById(YTXResource.getIdByName(context, "id", "input_panel"));
        // Lets the input call back into this view's sendText.
        input.setChatView(this);
        initShow = findViewById(YTXResource.getIdByName(context, "id", "rl_init_show"));
        findViewById(YTXResource.getIdByName(context, "id", "iv_show_im_edit")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initShow.setVisibility(View.GONE);
                input.setShow();
            }
        });
    }

    /** 进入群（会议的群ID）并显示其消息 */
    public void start(String identify) {
        // A new presenter replaces any earlier one without stopping it, so stop comes before start
        // when switching groups.
        presenter = new ChatPresenter(this, identify, TIMConversationType.Group);
        presenter.start();
    }

    public void stop() {
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Walked from the last index to the first, so the entry at index 0 is added last. The list
        // is not scrolled here.
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageFactory.addTo(messageList, messages.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(TIMMessage message) {
        MessageFactory.addTo(messageList, message);
        adapter.notifyDataSetChanged();
        // Jumps to the newest item, which is the last adapter row.
        listView.setSelection(adapter.getCount() - 1);
    }

    /** 发送输入栏的文字和表情，发完收起输入栏 */
    @Override
    public void sendText() {
        // Ignored before start, after stop, and when the input is empty.
        if (presenter == null || input.getText().length() == 0) {
            return;
        }
        presenter.sendMessage(new TextMessage(input.getText()).getMessage());
        input.setText("");
        input.setHide();
        initShow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Only redraws the list; nothing is added here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        adapter.notifyDataSetChanged();
        // The SDK's error description is shown to the user as is.
        IMUtils.showToast(desc, getContext());
    }

    /** 群聊不保存草稿 */
    @Override
    public void showDraft(TIMMessageDraft timMessageDraft) {
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
        adapter.notifyDataSetChanged();
    }

    /** 输入中：列表停在最新消息 */
    @Override
    public void sending() {
        listView.setSelection(adapter.getCount() - 1);
    }
}
