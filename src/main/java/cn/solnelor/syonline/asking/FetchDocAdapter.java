/*
 * Adapter that turns doctor records into list rows showing avatar, clinic name, job title, online
 * state and specialty, and opens the detail screen when a row is tapped. Rows are recycled through
 * a ViewHolder stored in each view's tag. The list it reads is replaced by AskingActivity through
 * setLsAsking before each notifyDataSetChanged.
 */
package cn.solnelor.syonline.asking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.FetchDocData;

import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.view.CircleImageView;

import java.util.List;

public class FetchDocAdapter extends BaseAdapter {

    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    ListView listView;
    private Context con;
    /**
     * Read by getCount, getItem and getView; must not be null, since getCount calls size() on it.
     */
    List<FetchDocData> lsAsking;

    public FetchDocAdapter(Context context, List<FetchDocData> ls) {
        con = context;
        lsAsking = ls;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public List<FetchDocData> getLsAsking() {
        return lsAsking;
    }

    public void setLsAsking(List<FetchDocData> lsAsking) {
        this.lsAsking = lsAsking;
    }

    @Override
    public int getCount() {
        return lsAsking.size();
    }

    @Override
    public Object getItem(int position) {
        return lsAsking.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across list replacement.
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only when a new row is inflated.
     */
    public class ViewHolder {
        public LinearLayout llAll;
        public CircleImageView ivIcon;
        public TextView tvName;
        public TextView tvJobTitle;//职称
        public TextView tvState;//状态
        public TextView tvForte;//擅长
    }

    /**
     * 根据在线情况获取默认头像 id
     */
    public int getDefaultIconByLine(boolean isOnline) {
        // Online doctors get the online default avatar, every other case the offline one.
        int iconid = R.drawable.icon_person_doctory_online;
        if (!isOnline) {
            iconid = R.drawable.icon_person_doctory_offline;
        }
        return iconid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(con, R.layout.item_doctorslist, null);
            holder = new ViewHolder();
            holder.llAll = (LinearLayout) convertView.findViewById(R.id.ll_all);
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.personal_avatar_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvJobTitle = (TextView) convertView.findViewById(R.id.tv_jobtitle);
            holder.tvState = (TextView) convertView.findViewById(R.id.iv_state);
            holder.tvForte = (TextView) convertView.findViewById(R.id.tv_forte);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 初始化数据
        final FetchDocData item = lsAsking.get(position);
        if (item != null) {
            String logopath = item.getLogo();

            int status = item.getStatus();

            Log.e("doc--", "---bute id-->>" + item.getVideoId() + " meetingid--->>" + item.getVideoRoomID());
            boolean isOnline = false;
            // Only status 1 counts as online; any other value, including 0, is shown as offline.
            if (status == 1) {
                isOnline = true;
            }

            int userDefaultHeadUrl = getDefaultIconByLine(isOnline);
            // An empty logo path shows the default avatar directly; otherwise the trimmed path is
            // loaded with that default passed in the display options.
            if (TextUtils.isEmpty(logopath)) {
                holder.ivIcon.setImageResource(userDefaultHeadUrl);
            } else {
                ImageLoadUtils.loadImage(logopath.trim(), holder.ivIcon,
                        ImageLoadUtils.getOptionByImgId(userDefaultHeadUrl));
            }

            // Name and job title are cleared when absent, so a recycled row never keeps the
            // previous doctor's text.
            if (!TextUtils.isEmpty(item.getNickName())) {
                holder.tvName.setText(item.getNickName() + "的诊室");
            } else {
                holder.tvName.setText("");
            }
            if (!TextUtils.isEmpty(item.getJobTitle())) {
                holder.tvJobTitle.setText(item.getJobTitle());
            } else {
                holder.tvJobTitle.setText("");
            }

            // Each branch sets background, text, text color and avatar border, so a recycled row
            // does not keep the previous row's state.
            if (isOnline) {
                holder.tvState.setBackgroundResource(R.drawable.bg_button_main_default);
                holder.tvState.setText(R.string.text_doctors_state_online);
                int colorOnline = con.getResources().getColor(R.color.bg_slid_default);
                holder.tvState.setTextColor(colorOnline);
                // The avatar view is checked for null before its border color is matched to the
                // state color.
                if (holder.ivIcon != null) {
                    holder.ivIcon.setBorderColor(colorOnline);
                }
            } else {
                holder.tvState.setBackgroundResource(R.drawable.bg_asking_item_state_offline);
                holder.tvState.setText(R.string.text_doctors_state_offline);
                int colorOffline = con.getResources().getColor(R.color.bg_doctor_offline);
                holder.tvState.setTextColor(colorOffline);
                if (holder.ivIcon != null) {
                    holder.ivIcon.setBorderColor(colorOffline);
                }
            }

            String goodAt = item.getGoodAt();
            // The specialty label prefix is always shown; the doctor's specialty text is appended
            // only when present.
            if (!TextUtils.isEmpty(goodAt)) {
                String forte = con.getResources().getString(R.string.text_forte) + goodAt;
                holder.tvForte.setText(forte);
            } else {
                holder.tvForte.setText(con.getResources().getString(R.string.text_forte));
            }

            // 点击前往问诊详情页
            holder.llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final item captured here is the one bound at this position; each later
                    // bind sets a new listener that replaces this one.
                    if (item != null) {
                        AskingDetailActivity.navToDetail(con, item);
                    }
                }
            });
        }
        return convertView;
    }
}
