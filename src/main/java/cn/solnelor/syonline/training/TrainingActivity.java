/*
 * Shows a pull-to-refresh list of trainings and, when one is tapped, asks the server for its
 * status before opening it in LiveRoomActivity. onRefresh, the pull-refresh callback this activity
 * registers on the list view, loads the list, replaces mData and hands it to TrainingListAdapter,
 * while DefaultView switches between loading, no-data and data states. The status request never
 * touches views from its HTTP callbacks; it posts MSG_* codes to mHandler, which owns the progress
 * dialog, the toasts and the activity launch. mData is shared with the adapter by reference, and
 * isShowLoad decides whether list loads also drive DefaultView's status.
 */
package cn.solnelor.syonline.training;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.SyConstants;
import cn.solnelor.syonline.accountoperate.LiveRoomActivity;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.BaseRequest;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.GetTrainingStatusRequest;
import cn.solnelor.syonline.http.response.GetTrainingListResponse;
import cn.solnelor.syonline.http.response.getTrainingStatusResponse;
import cn.solnelor.syonline.meeting.BaseActivity;

import com.dravavik.yuntongxin.MyApplication;
import com.google.gson.Gson;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.DefaultView;
import com.tencent.qcloud.timchat.view.PullRefreshListView;
import com.tencent.qcloud.timchat.view.TemplateTitle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainingActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    private PullRefreshListView mListView;
    private DefaultView mDefView;
    private TrainingListAdapter mAdapter;

    /**
     * Current training list; the adapter holds this same list object, and a successful load
     * replaces the reference rather than filling the old list.
     */
    List<GetTrainingListResponse.TrainingItem> mData = new ArrayList<>();
    /**
     * Stays false until the DefaultView is tapped and is never cleared in this class, so until
     * then list loads leave DefaultView in whatever state it already shows.
     */
    private boolean isShowLoad;
    /**
     * Message codes for mHandler: 1 and 2 show and hide the progress dialog, 3 carries a status
     * result in its Bundle, and 4 reports a failed status request.
     */
    private static final int MSG_SHOW_PD = 1;
    private static final int MSG_HIDE_PD = 2;
    private static final int MSG_DATA = 3;
    private static final int MSG_DATA_FAIL = 4;
    /**
     * Created on the first MSG_SHOW_PD and reused afterwards, so repeated taps show the same
     * dialog.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        initViews();
    }

    private void initViews() {
        setTitleInfo();
        mListView = (PullRefreshListView) findViewById(R.id.training_listview);
        mDefView = (DefaultView) findViewById(R.id.training_def_view);
        mAdapter = new TrainingListAdapter(this);
        mAdapter.setmResources(mData);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Only refresh is enabled; onLoadMore below is empty, so load-more is switched off.
        mListView.setCanLoadMore(false);
        mListView.setOnItemClickListener(onItemClick);
        // DefaultView is given the list as the view to hide when it shows its own states; it
        // starts in showData so the list is visible before the first load.
        mDefView.setHidenOtherView(mListView);
        mDefView.setStatus(DefaultView.Status.showData);
        mDefView.setListener(new DefaultView.OnTapListener() {

            @Override
            public void onTapAction() {
                // Tapping the empty-state view retries the load and from then on lets list loads
                // update DefaultView, including the loading state.
                mListView.triggerRefresh(true);
                isShowLoad = true;
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads each time the activity comes to the front, not only on create, so the statuses
        // in the list are fetched again after returning from a live room.
        mListView.triggerRefresh(false);
        super.onResume();
    }

    /**
     * Created on the thread that builds the activity, so every message below is handled there; the
     * HTTP callbacks post codes here instead of touching the dialog or toasts themselves.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_PD) {
                if (mDialog == null) {
                    mDialog = ProgressDialog.show(TrainingActivity.this, null, "培训数据初始化，请稍候...");
                } else {
                    mDialog.show();
                }
            } else if (msg.what == MSG_HIDE_PD) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }else if (msg.what == MSG_DATA) {
                // The keys "status" and "url" must match the ones written in getTrainingStatus's
                // onSuccess.
                int status = msg.getData().getInt("status");
                String url = msg.getData().getString("url");
                // An upcoming training is refused whatever its URL; any other status value opens
                // the room when the URL is non-empty. Example: a status equal to
                // TRAINING_STATUS_COMMING shows the not-started toast and launches nothing.
                if (status == SyConstants.TRAINING_STATUS_COMMING){
                    IMUtils.showToast("培训尚未开始，请注意查看时间！",TrainingActivity.this);
                }else {
                    if (TextUtils.isEmpty(url)){
                        IMUtils.showToast("无效培训信息！",TrainingActivity.this);
                    }else {
                        Intent it = new Intent();
                        it.setClass(TrainingActivity.this, LiveRoomActivity.class);
                        // The room address is passed under the extra key "url".
                        it.putExtra("url", url);
                        startActivity(it);
                    }
                }
            }else if (msg.what == MSG_DATA_FAIL){
                IMUtils.showToast("培训初始化失败！",TrainingActivity.this);
            }

            super.handleMessage(msg);
        }
    };

    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list view's header takes position 0
            getTrainingStatus(mAdapter.getItem(position-1).getId());
        }
    };

    /**
     * Shows the dialog, requests the status of one training and reports the outcome to mHandler;
     * when offline it only shows a toast and sends no request.
     */
    private void getTrainingStatus(String trainingId) {
        if (IMUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(MSG_SHOW_PD);
            GetTrainingStatusRequest request = new GetTrainingStatusRequest();
            request.setId(trainingId);
            APIClient.getTrainingStatus(request, new BaseAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    getTrainingStatusResponse response;
                    try {
                        response = new Gson().fromJson(content, getTrainingStatusResponse.class);
                        // A parse error or a failed check posts MSG_DATA_FAIL and returns, so only
                        // one result message is posted for the response.
                        ResponseUtil.checkObjResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(MSG_DATA_FAIL);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        // The Bundle copies status and url so mHandler can read them without
                        // holding on to the response object.
                        Bundle data = new Bundle();
                        data.putInt("status",response.getData().getStatus());
                        data.putString("url",response.getData().getUrl());
                        Message msg = new Message();
                        msg.what = MSG_DATA;
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(MSG_DATA_FAIL);
                    }
                }

                @Override
                public void onFinish() {
                    // Hiding the dialog is tied to onFinish rather than to each result callback.
                    mHandler.sendEmptyMessage(MSG_HIDE_PD);
                    super.onFinish();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A transport failure is reported the same way as an unsuccessful response.
                    mHandler.sendEmptyMessage(MSG_DATA_FAIL);
                }
            });
        } else {
            IMUtils.showToast(R.string.no_network_connect, TrainingActivity.this);
        }
    }

    private void setTitleInfo() {
        // The title view id is looked up by its name at runtime through YTXResource instead of
        // through R.
        TemplateTitle title = (TemplateTitle) findViewById(YTXResource.getIdByName(MyApplication.getContext(), "id", "home_title"));
        title.setTitleText("培训");
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainingActivity.this.finish();
            }
        });
        IMUtils.setTaskBar(this);
        IMUtils.setStatusVisibility(this);
    }

    @Override
    public void onRefresh() {
        // 刷新
        getTrainingList();
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * 获取培训列表信息
     */
    private void getTrainingList() {
        // Online, it shows the loading state only once DefaultView has been tapped, then requests
        // the list. Offline, nothing is requested; cached mData, if any, is shown again and the
        // refresh indicator is closed.
        if (IMUtils.isNetworkConnected(this)) {
            if (isShowLoad) {
                mDefView.setStatus(DefaultView.Status.loading);
            }
            Log.d("getDoctors", "开始获取问诊列表");
            BaseRequest request = new BaseRequest();
            APIClient.getTrainingList(request, new BaseAsyncHttpResponseHandler() {

                // Both hooks are overridden empty without calling super, so the base handler's own
                // versions do not run for list loads.
                @Override
                protected void onPreExecute() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    GetTrainingListResponse response;
                    try {
                        response = new Gson().fromJson(content, GetTrainingListResponse.class);
                        ResponseUtil.checkObjResponse(response);
                    } catch (Exception e) {
                        loadFail();
                        return;
                    }
                    if (response.isSuccess()) {
                        mListView.setAdapter(mAdapter);
                        // mData now points at the server's list, and setmResources below makes the
                        // adapter hold that same list, clearing the one it held before.
                        mData = response.getData();
                        // A null or empty list switches DefaultView to nodata.
                        if (mData == null || mData.isEmpty()) {
                            mDefView.setStatus(DefaultView.Status.nodata);
                        } else {
                            mAdapter.setmResources(mData);
                            mListView.onRefreshComplete(new Date());
                            mDefView.setStatus(DefaultView.Status.showData);
                        }
                    } else {
                        // A refusal from the server shows the server's message, then recovers the
                        // same way as a transport failure.
                        IMUtils.showToast(response.getMsg(), TrainingActivity.this);
                        loadFail();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    loadFail();
                }
            });
        } else {
            if (mData != null && !mData.isEmpty()) {
                mDefView.setStatus(DefaultView.Status.showData);
                mListView.setAdapter(mAdapter);
                mAdapter.setmResources(mData);
                mListView.onRefreshComplete(new Date());
            }
        }
    }

    /**
     * Restores DefaultView only when loads are allowed to drive it, choosing nodata or showData
     * from mData; the refresh and load-more indicators are closed in either case.
     */
    public void loadFail() {
        if (isShowLoad) {
            mDefView.setStatus(mData == null || mData.isEmpty() ? DefaultView.Status.nodata : DefaultView.Status.showData);
        }
        mListView.onRefreshComplete(new Date());
        mListView.onLoadMoreComplete();
    }

}
