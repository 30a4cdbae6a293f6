/*
 * Shows one-to-one conversations, newest first, and opens ChatSingleActivity on a tap. The
 * presenter is asked for conversations on each resume. initView rebuilds conversationList from a
 * full list, and updateMessage moves one conversation along with its newest message. Both end in
 * refresh, which sorts, redraws and toggles the empty-state view.
 */
package com.dravavik.yuntongxin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.HomeUnReadView;
import com.tencent.qcloud.timchat.adapters.ConversationAdapter;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.TemplateTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：单聊会话列表（名称、头像、最后一条消息、时间、未读数），点击进入聊天
 */
public class HomeActivity extends Activity implements HomeUnReadView {

    private final List<Conversation> conversationList = new ArrayList<Conversation>();
    private ConversationAdapter adapter;
    private ConversationPresenter presenter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YTXResource.getIdByName(this, "layout", "activity_conversation"));
        TemplateTitle title = (TemplateTitle) findViewById(YTXResource.getIdByName(this, "id", "conversation_title"));
        title.setTitleText(getString(YTXResource.getIdByName(this, "string", "home_conversation_tab")));
        emptyView = findViewById(YTXResource.getIdByName(this, "id", "iv_conversation"));
        ListView listView = (ListView) findViewById(YTXResource.getIdByName(this, "id", "list"));
        adapter = new ConversationAdapter(this, YTXResource.getIdByName(this, "layout", "item_conversation"), conversationList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversationList.get(position);
                // The title passed to the chat is read from the row's name view, so it is whatever
                // the adapter showed for that row.
                TextView name = (TextView) view.findViewById(YTXResource.getIdByName(HomeActivity.this, "id", "name"));
                ChatSingleActivity.navToChat(HomeActivity.this, c.getIdentify(), c.getType(), name.getText().toString());
            }
        });
        presenter = new ConversationPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume rather than once in onCreate, so the request repeats whenever the
        // screen returns to the foreground.
        presenter.getConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /** 单聊会话（会议群聊在会议中显示） */
    @Override
    public void initView(List<TIMConversation> list) {
        // Rebuilds from scratch, keeping only C2C entries and dropping every other conversation
        // type.
        conversationList.clear();
        for (TIMConversation c : list) {
            if (c.getType() == TIMConversationType.C2C) {
                conversationList.add(new Conversation(c));
            }
        }
        refresh();
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // Null messages and messages from other conversation types leave the list unchanged.
        if (message == null || message.getConversation().getType() != TIMConversationType.C2C) {
            return;
        }
        Conversation c = new Conversation(message.getConversation());
        // List.remove finds the old entry through equals; the new object then goes back with this
        // message as its last message, and refresh moves it into sorted place.
        conversationList.remove(c);
        c.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(c);
        refresh();
    }

    /** 按最后消息时间排序（新的在上） */
    @Override
    public void refresh() {
        Collections.sort(conversationList, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // The arguments are swapped for descending order; Long.compare avoids the overflow
                // that a subtraction cast to int could cause.
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        adapter.notifyDataSetChanged();
        // The empty-state view shows only when no conversation is left.
        emptyView.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
