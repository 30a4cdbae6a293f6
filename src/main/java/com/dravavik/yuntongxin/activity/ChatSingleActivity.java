/*
 * Chat screen for one conversation: ChatPresenter loads and receives messages and calls back into
 * showMessage, while ChatInput calls the send methods of ChatSend. All messages live in
 * messageList, which ChatAdapter displays directly, so each change is followed by
 * notifyDataSetChanged. Images, photos and files are picked in other activities and sent from
 * onActivityResult, chosen by request code. Long-pressing a file or image row offers a save item
 * that calls the message's own save.
 */
package com.dravavik.yuntongxin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatSend;
import com.tencent.qcloud.presentation.viewfeatures.ChatViewSingle;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.model.FileMessage;
import com.tencent.qcloud.timchat.model.ImageMessage;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.utils.FileUtil;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.ChatInput;
import com.tencent.qcloud.timchat.view.TemplateTitle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单聊（图文问诊）：文字、图片、文件的收发
 */
public class ChatSingleActivity extends Activity implements ChatViewSingle, ChatSend {

    /**
     * Request codes tell the three pick results apart in onActivityResult; MENU_SAVE is the id of
     * the only context menu item.
     */
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int TAKE_PHOTO = 400;
    private static final int MENU_SAVE = 1;

    private final List<Message> messageList = new ArrayList<Message>();
    private ChatAdapter adapter;
    private ListView listView;
    private ChatPresenter presenter;
    private ChatInput input;

    /**
     * @param identify 对方的云通信帐号
     * @param name     标题中显示的对方名称
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, String name) {
        // The type travels as a Serializable extra and is read back with getSerializableExtra in
        // onCreate.
        Intent intent = new Intent(context, ChatSingleActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YTXResource.getIdByName(this, "layout", "activity_chat_single"));
        String identify = getIntent().getStringExtra("identify");
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        TemplateTitle title = (TemplateTitle) findViewById(YTXResource.getIdByName(this, "id", "chat_title"));
        String name = getIntent().getStringExtra("name");
        // With no name given, the raw account identifier is shown as the title.
        title.setTitleText(TextUtils.isEmpty(name) ? identify : name);
        input = (ChatInput) findViewById(YTXResource.getIdByName(this, "id", "input_panel"));
        input.setChatView(this);
        // The adapter shares messageList, so adding to the list and notifying is enough to update
        // the rows.
        adapter = new ChatAdapter(this, YTXResource.getIdByName(this, "layout", "item_message"), messageList);
        listView = (ListView) findViewById(YTXResource.getIdByName(this, "id", "list"));
        listView.setAdapter(adapter);
        // Always-scroll mode keeps the list at the bottom whenever new data arrives.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        registerForContextMenu(listView);
        // A missing type extra falls back to a one-to-one conversation.
        presenter = new ChatPresenter(this, identify, type == null ? TIMConversationType.C2C : type);
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so each time the screen leaves the foreground, not only on exit.
        presenter.readMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Walks from the last element to the first, so the final element is added first; each one
        // goes through MessageFactory.addTo.
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageFactory.addTo(messageList, messages.get(i));
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void showMessage(TIMMessage message) {
        MessageFactory.addTo(messageList, message);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void sendText() {
        // Empty input sends nothing; after a send the box is cleared as soon as sendMessage
        // returns.
        if (input.getText().length() == 0) {
            return;
        }
        presenter.sendMessage(new TextMessage(input.getText()).getMessage());
        input.setText("");
    }

    @Override
    public void sendImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_STORE);
    }

    @Override
    public void sendPhoto() {
        // No output Uri is given, so the camera returns only a small bitmap in the data extra,
        // which is handled under TAKE_PHOTO.
        startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an intent are ignored for all three request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            Bitmap photo = data.getParcelableExtra("data");
            if (photo != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Compressed to JPEG at quality 90 and written to a cache file named with the
                // current timestamp; a null bitmap or a null file sends nothing.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                File file = FileUtil.createCacheFile(out.toByteArray(), "photo_" + IMUtils.getCurTimestamp() + ".jpg");
                if (file != null) {
                    presenter.sendMessage(new ImageMessage(file.getAbsolutePath()).getMessage());
                }
            }
            return;
        }
        String path = data.getData() == null ? null : FileUtil.getFilePath(this, data.getData());
        // Covers a Uri that cannot be resolved to a path and a path that is not an existing
        // regular file; both only show a toast.
        if (path == null || !new File(path).isFile()) {
            IMUtils.showToast(getString(YTXResource.getIdByName(this, "string", "chat_file_not_exist")), this);
        } else if (requestCode == IMAGE_STORE) {
            presenter.sendMessage(new ImageMessage(path).getMessage());
        } else if (requestCode == FILE_CODE) {
            presenter.sendMessage(new FileMessage(path).getMessage());
        }
    }

    /** 文件、图片消息长按可保存 */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu position indexes messageList directly, which holds because the adapter is built
        // on that same list.
        Message message = messageList.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        if (message instanceof FileMessage || message instanceof ImageMessage) {
            menu.add(0, MENU_SAVE, 0, getString(YTXResource.getIdByName(this, "string", "chat_save")));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            messageList.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).save();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Success and failure both redraw the rows so each message's send state is shown again;
        // failure also toasts the given description.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        adapter.notifyDataSetChanged();
        IMUtils.showToast(desc, this);
    }

    /** 点击发送失败的图标：重发 */
    @Override
    public void setReSendMessage(Message msg) {
        // Sends the message's underlying object again through the presenter.
        presenter.sendMessage(msg.getMessage());
    }

    /** 没有草稿 */
    @Override
    public void showDraft(TIMMessageDraft timMessageDraft) {
    }

    @Override
    public void clearAllMessage() {
        // Clears only the local list, then redraws.
        messageList.clear();
        adapter.notifyDataSetChanged();
    }

    /** 输入中：列表停在最新消息 */
    @Override
    public void sending() {
        listView.setSelection(adapter.getCount() - 1);
    }

    // 单聊输入栏没有语音和小视频
    @Override
    public void sendVideo(String videoPath) {
    }

    @Override
    public void startSendVoice() {
    }

    @Override
    public void endSendVoice() {
    }

    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void isShowCancel(boolean isShow) {
    }

    @Override
    public void setVoiceTimeOut() {
    }
}
