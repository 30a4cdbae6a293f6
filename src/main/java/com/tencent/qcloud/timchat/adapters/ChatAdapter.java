/*
 * Adapts a list of chat Message objects to rows built from one layout resource. getView inflates
 * the layout only for rows that are not being reused, caches their subviews in a ViewHolder whose
 * IDs are looked up by name through YTXResource, and then lets the Message draw itself into that
 * holder. The group flag comes from the layout and travels in the holder, so messages can show
 * sender names and the group text color. A click on the error icon hands the message back to the
 * hosting context so it can be sent again.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.presentation.viewfeatures.ChatSend;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.CircleImageView;

import java.util.List;

/**
 * 聊天消息列表适配器：resource为item_message（单聊）或item_message_group（会议中的群聊）
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private final int resourceId;
    private final boolean group;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
        // True only when the resource is the item_message_group layout; any other layout is
        // treated as a single chat.
        group = resource == YTXResource.getIdByName(context, "layout", "item_message_group");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A reused row keeps its holder in the view tag, so the lookups by name happen only when a
        // row is inflated.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            Context con = getContext();
            // Inflated with a null parent, so root layout attributes that depend on a parent are
            // not applied.
            view = LayoutInflater.from(con).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.group = group;
            viewHolder.systemMessage = (TextView) view.findViewById(YTXResource.getIdByName(con, "id", "systemMessage"));
            viewHolder.leftPanel = (RelativeLayout) view.findViewById(YTXResource.getIdByName(con, "id", "leftPanel"));
            viewHolder.rightPanel = (RelativeLayout) view.findViewById(YTXResource.getIdByName(con, "id", "rightPanel"));
            viewHolder.leftMessage = (RelativeLayout) view.findViewById(YTXResource.getIdByName(con, "id", "leftMessage"));
            viewHolder.rightMessage = (RelativeLayout) view.findViewById(YTXResource.getIdByName(con, "id", "rightMessage"));
            viewHolder.leftAvatar = (CircleImageView) view.findViewById(YTXResource.getIdByName(con, "id", "leftAvatar"));
            viewHolder.rightAvatar = (CircleImageView) view.findViewById(YTXResource.getIdByName(con, "id", "rightAvatar"));
            // findViewById returns null when the layout has no sender_left view, and
            // Message.getBubbleView checks sender for null.
            viewHolder.sender = (TextView) view.findViewById(YTXResource.getIdByName(con, "id", "sender_left"));
            viewHolder.sending = (ProgressBar) view.findViewById(YTXResource.getIdByName(con, "id", "sending"));
            viewHolder.error = (ImageView) view.findViewById(YTXResource.getIdByName(con, "id", "sendError"));
            view.setTag(viewHolder);
        }
        final Message data = getItem(position);
        // The row may have shown another message before, so each Message subclass clears and
        // refills both bubbles.
        data.showMessage(viewHolder, getContext());
        // The listener is replaced on every bind, so it always resends the message now at this
        // position.
        viewHolder.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击发送失败的图标重发
                if (getContext() instanceof ChatSend) {
                    ((ChatSend) getContext()).setReSendMessage(data);
                }
            }
        });
        return view;
    }

    /**
     * Cached subviews of one row, filled once when it is inflated and then read by Message
     * subclasses.
     */
    public class ViewHolder {
        public boolean group;
        public TextView systemMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;
        public TextView sender;
        public ProgressBar sending;
        public ImageView error;
    }
}
