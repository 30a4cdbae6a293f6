/*
 * Shows the current user's past cases in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. A fetch runs through getPastCaseList on each onResume, on pull to refresh and on
 * a tap on the default view. That method checks connectivity, queries the server with the user's
 * id, parses the JSON reply with Gson and swaps lsPastCase for the returned data. Each outcome
 * ends in updateList, which picks the default view's status and closes the list's refresh
 * indicators.
 */
package cn.solnelor.syonline.pastcase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.PastCaseInfo;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.PastCaseListRequest;
import cn.solnelor.syonline.http.response.PastCaseListResponse;
import cn.solnelor.syonline.meeting.AccountManager;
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

public class PastCaseActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {
	private Context con;
	private PullRefreshListView mListView;
	private DefaultView mDefView;
	/**
	 * Stays true until a fetch returns a non-empty list; onResume passes it on, so the full-screen
	 * loading state shows on resume only before the first non-empty result.
	 */
	boolean isShowLoading = true;
	/**
	 * Read by the click handler and updateList; a successful fetch replaces the reference itself,
	 * so updateList hands the new list to the adapter through setMlist.
	 */
	List<PastCaseInfo> lsPastCase;
	private PastCaseAdapter mAdapter;
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_pastcase);
	    initViews();
	}

	private void initViews() {
		con = this;
		setTitleInfo();
		
		mListView = (PullRefreshListView)findViewById(R.id.prlv_askinglist);
		mDefView = (DefaultView) findViewById(R.id.def_view);
		
		lsPastCase = new ArrayList<PastCaseInfo>();
		// The adapter starts with the empty list and gets the fetched list only in updateList.
		mAdapter = new PastCaseAdapter(con, lsPastCase);
		
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Only refresh is enabled and onLoadMore is empty, so every row comes from the single list
		// request.
		mListView.setCanLoadMore(false);
		mDefView.setHidenOtherView(mListView);
		mDefView.setStatus(DefaultView.Status.showData);
		mDefView.setListener(new DefaultView.OnTapListener() {
			
			@Override
			public void onTapAction() {
				getPastCaseList(true);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// positions are shifted by one for the list header
				int curPos = position - 1;
				// With three cases, position 3 gives curPos 2, the last row; position 0 gives -1
				// and is ignored.
				if (!lsPastCase.isEmpty() && curPos >= 0 && curPos < lsPastCase.size()) {
					PastCaseInfo detail = lsPastCase.get(curPos);
					
					if (detail != null) {
						
						// The numeric id is turned into a string, and the creation time is passed
						// on to become the detail screen's title.
						PastCaseDetailActivity.goToPastCaseDetail(con,detail.getId() + "",
								detail.getCreateTime());
					}
				}
			}
		});
		
	}
    private void setTitleInfo(){
    	TemplateTitle title = (TemplateTitle) findViewById( YTXResource.getIdByName(MyApplication.getContext(), "id", "pastcase_title"));
		title.setTitleText("往期病例");
		title.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
        // Each return to the screen fetches the list again.
        getPastCaseList(isShowLoading);
    }


    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
	    if (mDefView != null) mDefView.cleanData();
    }

    /**
     * A non-empty tips string means failure and is shown as an error; an empty one means the
     * status depends on whether lsPastCase has rows. Both list indicators are closed in every
     * branch, so the list does not stay in its pulling state.
     */
    private void updateList(String tips) {
	    if (!TextUtils.isEmpty(tips)) {
		    mDefView.setStatus(DefaultView.Status.error);
		    mDefView.setTips(tips);
	    } else {
		    if (lsPastCase.isEmpty()) {
			    mDefView.setStatus(DefaultView.Status.nodata);
			    mDefView.setTips("当前无病例数据");
		    } else {
			    mDefView.setStatus(DefaultView.Status.showData);
			    mAdapter.setMlist(lsPastCase);
			    mAdapter.notifyDataSetChanged();
		    }
	    }
	    mListView.onRefreshComplete(new Date());
	    mListView.onLoadMoreComplete();
    }
    

	@Override
	public void onRefresh() {
		// Pull to refresh passes false because the list header already shows progress.
		getPastCaseList(false);
	}

	@Override
	public void onLoadMore() {}

	private void getPastCaseList(boolean isShowLoad) {
	    if (IMUtils.isNetworkConnected(con)) {
		    if (isShowLoad) mDefView.setStatus(DefaultView.Status.loading);
		    Log.d("getDoctors", "开始获取病例列表");
            UserData ud = AccountManager.getUser();
            PastCaseListRequest request = new PastCaseListRequest();
            request.setUserId(ud.getId() + "");
            APIClient.queryListCase(request, new BaseAsyncHttpResponseHandler() {

                @Override
                protected void onPreExecute() {}

                @Override
                public void onFinish() {}

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    PastCaseListResponse response = null;
	                try {
		                // Any exception from parsing or from checkObjResponse goes to loadFail and
		                // returns, so response is non-null below.
		                response = new Gson().fromJson(content, PastCaseListResponse.class);
		                ResponseUtil.checkObjResponse(response);
	                } catch (Exception e) {
                        loadFail("解析病例列表数据失败，请稍候重试！");
		                return;
	                }

                    if (response.isSuccess()) {
                        mListView.setAdapter(mAdapter);
                        // The list is replaced only on a reported success; otherwise the old rows
                        // stay and the server message is toasted.
                        lsPastCase = response.getData();
				        if (!lsPastCase.isEmpty()){
					        Log.d("获取病例列表数据:", "" + lsPastCase.size());
					        if(isShowLoading) isShowLoading = false;
				        }
				    }else{
                        IMUtils.showToast(response.getMsg(),con);
                    }
                    // Runs with an empty tip on both branches, so a server-reported failure keeps
                    // the previous rows or no-data state instead of the error view.
                    updateList("");
                }
                @Override
				public void onFailure(Throwable error, String content) {
                	loadFail("同步病例列表数据失败，请稍候重试！");
				}
            });
	    } else {
            // Without network no request is sent; the no-network text is shown as an error tip.
            updateList(con.getString(R.string.no_network_connect, con));
	    }
	}
	
	public void loadFail(String error) {
        updateList(error);
    }



}
