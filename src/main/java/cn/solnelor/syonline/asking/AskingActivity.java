/*
 * Shows the list of doctors' clinics fetched from the server, with pull-to-refresh and a status
 * view for loading, empty and error states. The title and the analytics event codes depend on
 * whether the signed-in user has the doctor role. Each resume and each pull calls getAskingList,
 * whose asynchronous callback replaces lsAsking with the server list and then calls updateList.
 * updateList picks the status view state and hands the new list to the adapter. The full-screen
 * loading state is used only until the first non-empty result arrives.
 */
package cn.solnelor.syonline.asking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.FetchDocData;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.DoctorListRequest;
import cn.solnelor.syonline.http.response.FetchDocResponse;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;

import com.dravavik.yuntongxin.MyApplication;
import com.google.gson.Gson;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.DefaultView;
import com.tencent.qcloud.timchat.view.PullRefreshListView;
import com.tencent.qcloud.timchat.view.TemplateTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AskingActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    private PullRefreshListView mListView;
    private DefaultView mDefView;
    private Context con;

    private FetchDocAdapter mAdapter;

    /**
     * Set from the user's role in setTitleInfo; selects the title text and which analytics event
     * codes are sent.
     */
    private boolean isDoctoryUser = false;

    /**
     * 从服务器获取的数据
     */
    List<FetchDocData> lsAsking;

    /**
     * Cleared after the first successful non-empty load, so later resumes refresh without the
     * full-screen loading state.
     */
    boolean isShowLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asking);
        initViews();
    }

    private void initViews() {
        con = this;
        setTitleInfo();

        mListView = (PullRefreshListView) findViewById(R.id.prlv_askinglist);
        mDefView = (DefaultView) findViewById(R.id.def_view);
        lsAsking = new ArrayList<>();

        // The adapter starts on the same empty list object; later loads replace lsAsking with a
        // new list, so updateList must pass it on through setLsAsking.
        mAdapter = new FetchDocAdapter(con, lsAsking);
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        mListView.setCanLoadMore(false);
        // The list is registered with the status view as the view to hide; tapping the status view
        // retries the fetch with the loading state shown.
        mDefView.setHidenOtherView(mListView);
        mDefView.setStatus(DefaultView.Status.showData);
        mDefView.setListener(new DefaultView.OnTapListener() {
            @Override
            public void onTapAction() {
                getAskingList(true);
            }
        });
    }

    private void setTitleInfo() {
        TemplateTitle title = (TemplateTitle) findViewById(YTXResource.getIdByName(MyApplication.getContext(), "id",
                "asking_title"));
        UserData ud = AccountManager.getUser();
        if (ud.getRole() == UserData.ROLE_DOCTOR) {
            title.setTitleText("会诊");
            isDoctoryUser = true;
        } else {
            title.setTitleText("问诊");
            isDoctoryUser = false;
        }

        title.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDoctoryUser) {
                    MobclickAgent.onEvent(con, "1064");
                } else {
                    MobclickAgent.onEvent(con, "1054");
                }
                AskingActivity.this.finish();
            }
        });
        IMUtils.setTaskBar(this);
        IMUtils.setStatusVisibility(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list reloads each
        // time the screen returns to the foreground.
        getAskingList(isShowLoading);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDefView != null) {
            mDefView.cleanData();
        }
    }

    /**
     * 根据提示信息或当前数据更新列表显示状态
     *
     * @param tips 错误提示，为空时显示列表数据
     */
    private void updateList(String tips) {
        // A non-empty tips string takes priority and shows the error state; an empty one renders
        // the current lsAsking, or a no-data message when that list is empty.
        if (!TextUtils.isEmpty(tips)) {
            mDefView.setStatus(DefaultView.Status.error);
            mDefView.setTips(tips);
        } else {
            if (lsAsking.isEmpty()) {
                mDefView.setStatus(DefaultView.Status.nodata);
                mDefView.setTips("当前无医生数据");
            } else {
                mDefView.setStatus(DefaultView.Status.showData);
                mAdapter.setLsAsking(lsAsking);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Both list footers are reset on every outcome, so the pull indicator is stopped whether
        // the fetch succeeded or failed.
        mListView.onRefreshComplete(new Date());
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // A pull refreshes without switching the status view to loading; only the event code sent
        // differs by role.
        if (isDoctoryUser) {
            MobclickAgent.onEvent(con, "1062");
        } else {
            MobclickAgent.onEvent(con, "1052");
        }
        getAskingList(false);
    }

    @Override
    public void onLoadMore() {
        if (isDoctoryUser) {
            MobclickAgent.onEvent(con, "1063");
        } else {
            MobclickAgent.onEvent(con, "1053");
        }

    }



    /**
     * 获取问诊列表,设置到listview
     */
    private void getAskingList(boolean isShowLoad) {
        // Without a network no request is made, and the no-network text is shown through the error
        // state.
        if (IMUtils.isNetworkConnected(con)) {
            if (isShowLoad) {
                mDefView.setStatus(DefaultView.Status.loading);
            }
            Log.d("getDoctors", "开始获取问诊列表");

            DoctorListRequest request = new DoctorListRequest();

            APIClient.queryClinicList(request, new BaseAsyncHttpResponseHandler() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    FetchDocResponse response;
                    try {
                        response = new Gson().fromJson(content, FetchDocResponse.class);
                        // Any exception from JSON parsing or from ResponseUtil.checkObjResponse is
                        // reported as a parse failure and stops handling here.
                        ResponseUtil.checkObjResponse(response);
                    } catch (Exception e) {
                        loadFail("解析列表数据失败，请稍候重试！");
                        return;
                    }

                    if (response.isSuccess()) {
                        mListView.setAdapter(mAdapter);
                        lsAsking = response.getData();
                        if (!lsAsking.isEmpty()) {
                            Log.d("获取问诊列表数据:", lsAsking.size() + "");
                            if (isShowLoading) {
                                isShowLoading = false;
                            }
                        }
                    } else {
                        // 请求失败
                        IMUtils.showToast(response.getMsg(), con);
                    }
                    // Reached on both server success and server-reported failure; after a failure
                    // the toast shows the message and the list keeps its previous contents.
                    updateList("");
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A transport-level failure shows the error state with a sync message.
                    loadFail("同步列表数据失败，请稍候重试！");
                }
            });
        } else {
            updateList(con.getString(R.string.no_network_connect, con));
        }
    }

    public void loadFail(String error) {
        updateList(error);
    }

}
