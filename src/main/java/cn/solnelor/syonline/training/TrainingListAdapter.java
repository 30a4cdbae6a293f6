/*
 * Binds training items to recycled row views, each showing a full-width banner, a round avatar,
 * name, job title, status badge, title, summary and start time. The activity hands it a list
 * through setmResources, which keeps that list object rather than copying it, so later changes to
 * the caller's list and calls to addData act on the same instance. getView reuses inflated rows
 * through ViewHolder tags and loads both images through the shared ImageLoader singleton.
 */
package cn.solnelor.syonline.training;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.SyConstants;
import cn.solnelor.syonline.http.response.GetTrainingListResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.timchat.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TrainingListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list and is replaced by whatever setmResources receives; getCount treats
     * null as zero rows.
     */
    private List<GetTrainingListResponse.TrainingItem> mResources = new ArrayList<>();
    private Context mCon;
    /**
     * The avatar and banner options are identical: cached in memory and on disk, one placeholder
     * for loading, empty URI and failure, RGB_565 decoding at 2 bytes per pixel instead of 4, and
     * a 100 ms delay before each load starts.
     */
    private DisplayImageOptions avartOpts = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .showImageOnFail(R.drawable.contactcarddefault)
            .showImageForEmptyUri(R.drawable.contactcarddefault)
            .showStubImage(R.drawable.contactcarddefault)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .delayBeforeLoading(100)
            .build();
    private DisplayImageOptions imgOpts = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .showImageOnFail(R.drawable.contactcarddefault)
            .showImageForEmptyUri(R.drawable.contactcarddefault)
            .showStubImage(R.drawable.contactcarddefault)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .delayBeforeLoading(100)
            .build();

    private int mImgHeight;

    public TrainingListAdapter(Context mCon){
        this.mCon = mCon;
        // Read once here, so screenWidth must already hold its value when the adapter is built;
        // multiplying before dividing keeps integer math from truncating 3/5 to zero. Example: a
        // screenWidth of 1080 gives 1080*3/5 = 648.
        mImgHeight = SyConstants.screenWidth*3/5; // 宽高比为5:3
    }

    public List<GetTrainingListResponse.TrainingItem> getmResources() {
        return mResources;
    }

    public void setmResources(List<GetTrainingListResponse.TrainingItem> mResources) {
        // the new list may be the one already held; clearing it would lose its data
        if (this.mResources != mResources) {
            this.mResources.clear();
        }
        // From here on the adapter shares the caller's list object, so a later clear or addData
        // also changes the caller's list.
        this.mResources = mResources;
        notifyDataSetChanged();
    }

    public void addData(List<GetTrainingListResponse.TrainingItem> data) {
        // Appends to the held list, which may be the activity's mData.
        mResources.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public GetTrainingListResponse.TrainingItem getItem(int position) {
        // The position is a data index; a list with a header row must subtract it before calling.
        return mResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id can change when the list reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mVh;
        // Only a newly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null){
            mVh = new ViewHolder();
            // Inflated without a parent, so the XML layout params of the item root are not
            // applied.
            convertView = LayoutInflater.from(mCon).inflate(R.layout.item_training_list,null);
            mVh.avatar = (CircleImageView) convertView.findViewById(R.id.training_avatar_iv);
            mVh.backgroundIv = (ImageView) convertView.findViewById(R.id.training_bg_iv);
            mVh.docNameTv = (TextView) convertView.findViewById(R.id.training_doc_name_tv);
            mVh.docJobTitle = (TextView) convertView.findViewById(R.id.training_doc_stand_tv);
            mVh.statusTv = (TextView) convertView.findViewById(R.id.training_start_hint_tv);
            mVh.summaryTv = (TextView) convertView.findViewById(R.id.training_summary_tv);
            mVh.timeTv = (TextView) convertView.findViewById(R.id.training_time_tv);
            mVh.titleTv = (TextView) convertView.findViewById(R.id.training_title_tv);
            convertView.setTag(mVh);
        }else {
            mVh = (ViewHolder) convertView.getTag();
        }

        GetTrainingListResponse.TrainingItem item = getItem(position);

        // The banner is sized on every bind, for new and recycled rows alike, to full screen width
        // by mImgHeight.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(SyConstants.screenWidth,mImgHeight);
        mVh.backgroundIv.setLayoutParams(rllp);

        ImageLoader.getInstance().displayImage(item.getImage(), mVh.backgroundIv, imgOpts);
        ImageLoader.getInstance().displayImage(item.getLogo(), mVh.avatar, avartOpts);
        // An empty name or job title falls back to a fixed placeholder string.
        mVh.docNameTv.setText(TextUtils.isEmpty(item.getName())? "神秘人":item.getName());
        mVh.docJobTitle.setText(TextUtils.isEmpty(item.getJobtitle())? "保密":item.getJobtitle());
        // Status 0 is checked first and gets the filled badge; any other value gets the ring
        // badge, labelled upcoming only for TRAINING_STATUS_COMMING and ended otherwise. Example:
        // status 0 shows the in-progress label, and a status equal to TRAINING_STATUS_COMMING
        // shows the about-to-start label.
        if (item.getStatus() == 0){
            mVh.statusTv.setText("正在\n培训");
            mVh.statusTv.setBackgroundResource(R.drawable.shape_round_gradient);
        }else {
            mVh.statusTv.setBackgroundResource(R.drawable.shape_ring_text_bg);
            if (item.getStatus() == SyConstants.TRAINING_STATUS_COMMING){
                mVh.statusTv.setText("即将\n开始");
            }else {
                mVh.statusTv.setText("培训\n结束");
            }
        }
        // An empty title falls back to a placeholder and an empty summary to a blank; the start
        // time is shown as given.
        mVh.titleTv.setText(TextUtils.isEmpty(item.getTitle())? "未知课题":item.getTitle());
        mVh.summaryTv.setText(TextUtils.isEmpty(item.getDesc())? "":item.getDesc());
        mVh.timeTv.setText(item.getStartTime());
        return convertView;
    }

    /**
     * Holds the child views of one row and is stored as that row's tag.
     */
    class ViewHolder {
        CircleImageView avatar;
        ImageView backgroundIv;
        TextView docNameTv;
        TextView docJobTitle;
        TextView statusTv;
        TextView titleTv;
        TextView timeTv;
        TextView summaryTv;
    }
}
