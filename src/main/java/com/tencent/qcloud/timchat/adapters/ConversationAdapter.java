package com.tencent.qcloud.timchat.adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.utils.TimeUtil;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话适配器
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;
    int userDefaultHeadUrl=Constant.ID_DRAW_HEADIMG_PERSON;
    public ConversationAdapter(Context context, int resource, List<Conversation> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(YTXResource.getIdByName(getContext(), "id", "name"));
            viewHolder.avatar = (CircleImageView) view.findViewById(YTXResource.getIdByName(getContext(), "id", "avatar"));
            viewHolder.lastMessage = (TextView) view.findViewById(YTXResource.getIdByName(getContext(), "id", "last_message"));
            viewHolder.time = (TextView) view.findViewById(YTXResource.getIdByName(getContext(), "id", "message_time"));
            viewHolder.unread = (TextView) view.findViewById(YTXResource.getIdByName(getContext(), "id", "unread_num"));
            view.setTag(viewHolder);
        }
        final Conversation data = getItem(position);
        String sender = data.getIdentify();
        setHead(sender, viewHolder.tvName,viewHolder. avatar);
        String content = data.getLastMessageSummary();
        viewHolder.lastMessage.setText(content);
        String time = TimeUtil.getTimeStr(data.getLastMessageTime());
        viewHolder.time.setText(time);
        long unRead = data.getUnreadNum();
        setUnRead(unRead, viewHolder.unread);
        return view;
    }

    private void setHead(final String sender, final TextView tvName, final CircleImageView civ) {
        userDefaultHeadUrl =ImageLoadUtils.getDefaultIconByLine(sender);
        if (Constant.isContainsUserInfoInConversation(sender)) {
            String name, faceUrl;
            String[] strArray = Constant.USERINFO_CONVERSATION.get(sender);
            name = strArray[0];
            faceUrl = strArray[1];
            ImageLoadUtils.loadImage(faceUrl, civ,ImageLoadUtils.getOptionByImgId(userDefaultHeadUrl));
            tvName.setText(name);
            Log.e("setHead消息头像", name + "头像地址:" + faceUrl);
        } else {
            List<String> listUser = new ArrayList<String>();
            listUser.add(sender);
            TIMFriendshipManager.getInstance().getUsersProfile(listUser,new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc){
                    
                }

                @Override
                public void onSuccess(List<TIMUserProfile> listUserProfile) {
                    TIMUserProfile timUserProfile = listUserProfile.get(0);
                    if (timUserProfile != null) {
                        String logo = timUserProfile.getFaceUrl();
                        String nickName = timUserProfile.getNickName();
                        Log.e("getUsersProfile消息头像", sender + "头像地址:" + logo);
                        tvName.setText(nickName);
                        ImageLoadUtils.loadImage(logo, civ, ImageLoadUtils.getOptionByImgId(userDefaultHeadUrl));
                        // 仅缓存头像和昵称都不为空的用户信息
                        if (!TextUtils.isEmpty(logo) && !TextUtils.isEmpty(nickName)) {
                            Constant.putUserInfoToConversation(sender, nickName, logo);
                        }
                    }
                }
            });
        }
    }

    @TargetApi(16)
    @SuppressLint("NewApi")
    private void setUnRead(long unRead, TextView tvUnRead) {
        if (unRead <= 0) {
            tvUnRead.setVisibility(View.INVISIBLE);
        } else {
            tvUnRead.setVisibility(View.VISIBLE);
            String unReadStr = String.valueOf(unRead);
            if (unRead < 10) {

                tvUnRead.setBackground(getContext().getResources().getDrawable(YTXResource.getIdByName(getContext(), "drawable", "point1")));
            } else {
                tvUnRead.setBackground(getContext().getResources().getDrawable(YTXResource.getIdByName(getContext(), "drawable", "point2")));
                if (unRead > 99)
                    unReadStr = getContext().getResources().getString(YTXResource.getIdByName(getContext(), "string", "time_more"));
            }
            tvUnRead.setText(unReadStr);
        }
    }

    public class ViewHolder {
        public TextView tvName;
        public CircleImageView avatar;
        public TextView lastMessage;
        public TextView time;
        public TextView unread;
    }
}
