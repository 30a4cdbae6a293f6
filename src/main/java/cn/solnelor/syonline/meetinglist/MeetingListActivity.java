/*
 * Lists the account's current meetings from the server and lets the user join one, either by
 * tapping a row or by typing a meeting number with a dropdown of up to five recent numbers. Every
 * resume calls execInitData, which fetches the list with GetNowMeetings; setResultUI then shows
 * one of three panels and, on its first call, loads the saved history. A typed number is checked,
 * then looked up with GetMeetingInfomation. On success the history is updated and the code shows a
 * toast, opens the password dialog or enters the meeting room. isAddCliclk lets only one join
 * request run at a time.
 */
package cn.solnelor.syonline.meetinglist;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.inputmeetingpassword.InputMeetingPasswordDialog;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.meetingdata.SettingData.RunDevice;
import cn.solnelor.syonline.reservemeeting.MeetingListToReserveSuccessActivity;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.GetNowMeetings;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meetinginforeport.InfoReportManager;
import cn.obvolor.meetinginforeport.InfoReportManager.JoinMeetingStyle;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.obvolor.keyeventwrite.KeyEventWrite;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the showLoadingView, removeLoadingView and
 * switchToMeetingRoomActivity calls used below.
 */
public class MeetingListActivity extends BaseActivity
{
    private Button meetingAddBtn = null;
    private ListView meetingListLV = null;

    private EditText meetingAddEdit = null;

    private Button meetingListBack = null;

    private LinearLayout noMeetingLayout = null;
    private LinearLayout netRequestionLayout = null;

    private Button refreshBtn = null;

    /**
     * Refreshed from AccountManager on every resume; execInitData reads the token from
     * AccountManager again instead of using this field.
     */
    private String token = null;
    /**
     * Replaced by an empty list at the start of each execInitData, then by the response list when
     * one arrives.
     */
    private List<GetMeetingInfo> list = null;

    /**
     * Stays true until the first failed list request. It decides between the error panel and a
     * toast, and whether cancelling the loading view leaves for MainActivity.
     */
    private Boolean isFirstComing = true;

    private String tag = MeetingListActivity.class.getName();

    /**
     * Set when the join button is accepted. It is cleared on every validation failure, request
     * result, cancel and onPause, so taps made while a join is pending are ignored.
     */
    private Boolean isAddCliclk = false;

    /**
     * The three states of the central area: the meeting list, the empty panel, or the error panel
     * with its refresh button.
     */
    enum MeetingListResult
    {
        meetinglist, noMeeting, netRequestion
    };

    private TextView tvTitle;
    private TextView meetingAddTv = null;

    private ImageView meetingaddIv = null;

    private ListView historyLv;
    private ImageView iv = null;

    /**
     * Decides whether taps on the number field toggle the dropdown; set when saved history exists
     * or when a new number is saved.
     */
    private boolean hasHostoryMeetingList = false;

    private LinearLayout historyll = null;

    /**
     * True when the current join started from a typed number and false when it started from a list
     * row; read by setMeetingInfo and passed to the password dialog.
     */
    private boolean isInputID;

    /**
     * Makes initHostoryList run once, from the first setResultUI or from the first successful
     * join, whichever comes first.
     */
    private boolean fisrtInitHostory = true;

    /**
     * Recent numbers, oldest first, in the same order as the pipe-joined stored string; capped at
     * five by execAddMeeting.
     */
    private List<String> historyMeeting;
    /**
     * The reverse of historyMeeting (newest first). It backs the dropdown adapter, and the
     * dropdown's item click indexes into it.
     */
    private List<String> middleList = null;
    private String[] historyList;
    private HistoryListAdapter adapter;
    /**
     * Rebuilt on every list load. Both join paths also call its date helpers (isToday and others),
     * so it must be assigned before any join; execInitData does this on every resume.
     */
    private MeetingListAdapter ma = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the number field can
        // take focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_meetinglist);
        // Views and listeners are bound once here; data is loaded in onResume so that coming back
        // from the password dialog or the room refetches the list.
        initWidget();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Each resume, including the first, shows the loading view and requests the list again.
        initData();
    }

    private void initWidget()
    {
        tvTitle = (TextView) findViewById(R.id.tv_meetinglist_title);
        historyll = (LinearLayout) findViewById(R.id.history_ll);

        meetingaddIv = (ImageView) findViewById(R.id.meetingadd_btn_iv);
        meetingAddTv = (TextView) findViewById(R.id.meeting_add_text);
        noMeetingLayout = (LinearLayout) findViewById(R.id.nomeeting_layout);
        netRequestionLayout = (LinearLayout) findViewById(R.id.netquestion_layout);
        refreshBtn = (Button) findViewById(R.id.meetingrefresh_btn);
        meetingAddEdit = (EditText) findViewById(R.id.meetingadd_edit);
        // The TV build changes the title and hint; later branches choose the TV wording for toasts
        // the same way.
        if (SettingData.runDevice == RunDevice.TV)
        {
            tvTitle.setText("加入会议");
            meetingAddEdit.setHint("输入会议号加入");
        }
        meetingAddEdit.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Log.e("cc", "hasHostoryMeetingList=" + hasHostoryMeetingList
                        + "historyll.getVisibility()=" + historyll.getVisibility());
                Log.e("cc", "click");
                // Without saved history the tap only focuses the field. With history, each tap
                // toggles the dropdown.
                if (hasHostoryMeetingList == true)
                {
                    // The container and the list are toggled together so that the dropdown shows
                    // or hides as one unit.
                    if ((historyll.getVisibility() == View.VISIBLE))
                    {
                        historyll.setVisibility(View.INVISIBLE);
                        historyLv.setVisibility(View.INVISIBLE);
                    } else
                    {
                        Log.e("cc", "show");
                        historyLv.setVisibility(View.VISIBLE);
                        historyll.setVisibility(View.VISIBLE);
                        // bringToFront lifts the dropdown above its siblings so it draws over the
                        // list panels beneath it.
                        historyll.bringToFront();
                        historyLv.bringToFront();
                    }

                }

            }
        });
        meetingAddEdit.addTextChangedListener(new watcher());
        historyLv = (ListView) findViewById(R.id.history_lv);

        historyLv.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                // Position indexes middleList, so row 0 is the most recent number. setText fires
                // the watcher, which enables the join button and makes historyLv visible.
                meetingAddEdit.setText(middleList.get(arg2));
                Editable etext = meetingAddEdit.getText();
                if (etext instanceof Spannable)
                {
                    Spannable spanText = (Spannable) etext;
                    // Moves the cursor to the end of the inserted number so further typing appends
                    // to it.
                    Selection.setSelection(spanText, etext.length());
                }
                // This must come after setText: the watcher's afterTextChanged has just made
                // historyLv visible again.
                historyLv.setVisibility(View.INVISIBLE);
            }
        });

        refreshBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Refresh uses the same path as a resume: a new empty list, a loading view and a
                // new request.
                execInitData();
            }
        });
        meetingAddBtn = (Button) findViewById(R.id.meetingadd_btn);
        meetingAddBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // While a join request is pending the flag is true, and further taps do nothing.
                if (isAddCliclk == false)
                {
                    isAddCliclk = true;
                    String meetingNo = meetingAddEdit.getText().toString();
                    // Emptiness, length and int range are checked; fewer than eight characters is
                    // rejected before any request. The flag is reset so the user can try again.
                    if (meetingNo == null || meetingNo.equalsIgnoreCase(""))
                    {
                        isAddCliclk = false;
                        String AccountCantBeNullText = "会诊号不能为空";
                        if (SettingData.runDevice == RunDevice.TV)
                        {
                            AccountCantBeNullText = "会议号不能为空";
                        }
                        CustomToast.show(
                                MeetingListActivity.this.getApplicationContext(),
                                AccountCantBeNullText, Toast.LENGTH_SHORT);

                    } else if (meetingNo.length() < 8)
                    {
                        isAddCliclk = false;
                        String AccountDigitText = "会诊号不能少于八位";
                        if (SettingData.runDevice == RunDevice.TV)
                        {
                            AccountDigitText = "会议号不能少于八位";
                        }
                        CustomToast.show(
                                MeetingListActivity.this.getApplicationContext(),
                                AccountDigitText, Toast.LENGTH_SHORT);

                    } else
                    {
                        try
                        {
                            // The parsed value is discarded. The call only rejects text that is
                            // not a number or is outside int range: "12345678" passes,
                            // "12345678901" throws. execAddMeeting and setMeetingInfo parse the
                            // same text again and rely on this check.
                            Integer.parseInt(meetingNo);
                        } catch (NumberFormatException e)
                        {
                            isAddCliclk = false;
                            String InvalidAccountText = "会诊号无效";
                            if (SettingData.runDevice == RunDevice.TV)
                            {
                                InvalidAccountText = "会议号无效";
                            }
                            CustomToast.show(
                                    MeetingListActivity.this.getApplicationContext(),
                                    InvalidAccountText, Toast.LENGTH_SHORT);
                            // Returning here leaves the flag reset and sends no request.
                            return;
                        }
                        isInputID = true;
                        MobclickAgent.onEvent(MeetingListActivity.this, "1020");
                        // addPut is true, so a successful lookup records the number in the
                        // history.
                        execAddMeeting(meetingNo, true);
                    }

                }
            }
        });
        meetingListLV = (ListView) findViewById(R.id.meetinglist_lv);
        meetingListLV.setOnItemClickListener(new lvOnItemClickListenter());
        meetingListBack = (Button) findViewById(R.id.meetinglist_back);
        meetingListBack.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MeetingListActivity.this.finish();
            }
        });

        // The join button starts disabled; the watcher enables it once the field holds text.
        meetingAddBtn.setBackgroundResource(R.drawable.button_btn_notclick);
        meetingAddBtn.setClickable(false);
    }

    private void initData()
    {
        token = AccountManager.getInstance(this.getApplicationContext())
                .getToken();

        execInitData();

    }

    /**
     * Reports the join to InfoReportManager as typed-in or from-list, according to isInputID.
     * meetingid must parse as an int, which holds for both callers.
     */
    private void setMeetingInfo(String meetingid)
    {
        if (isInputID)
        {
            InfoReportManager.startMeeting(JoinMeetingStyle.InputId,
                    Integer.parseInt(meetingid));
        } else
        {
            InfoReportManager.startMeeting(JoinMeetingStyle.FromList,
                    Integer.parseInt(meetingid));
        }
    }

    /**
     * Rebuilds the history from the "MeetingID" preference each time it is called, replacing all
     * three collections and the adapter.
     */
    private void initHostoryList()
    {
        historyMeeting = new ArrayList<String>();
        middleList = new ArrayList<String>();
        historyList = new String[5];
        // An empty value means there is no saved history.
        String meetingid = this.getSharedPreferences("HistoryMeetingId", MODE_PRIVATE).getString("MeetingID", "");
        // The adapter is bound to middleList even when there is no history, so later
        // notifyDataSetChanged calls in execAddMeeting have an adapter to refresh.
        adapter = new HistoryListAdapter(middleList, this);
        historyLv.setAdapter(adapter);
        Log.e("zzzz", "meetingid=" + meetingid);
        if (!meetingid.equals(""))
        {
            hasHostoryMeetingList = true;
            
            // split takes a regex, so the pipe is escaped; "11111111|22222222|33333333" gives
            // three entries, oldest first.
            historyList = meetingid.split("\\|");
            Log.e("zzzz", "historyList=" + historyList.length);
            for (int i = 0; i < historyList.length; i++)
            {
                Log.e("zzzz", "historyList[i]=" + historyList[i]);
                historyMeeting.add(historyList[i]);
            }

            Log.e("zzzz", "historyMeeting=" + historyMeeting.size());
            
            // Reversed copy for display: stored A|B|C becomes C, B, A in the dropdown.
            for (int i = historyMeeting.size() - 1; i >= 0; i--)
            {
                middleList.add(historyMeeting.get(i));
            }
            adapter = new HistoryListAdapter(middleList, this);
            historyLv.setAdapter(adapter);
            // The dropdown starts hidden; a tap on the number field shows it.
            historyll.setVisibility(View.INVISIBLE);
            historyll.bringToFront();
            historyLv.bringToFront();
            historyLv.setVisibility(View.INVISIBLE);
            CustomLog.v(tag, "historyll=" + historyll.getVisibility());
        } else
        {
            hasHostoryMeetingList = false;
        }

    }

    /**
     * Looks up one meeting number. addPut true adds the number to the recent history on success.
     * The loading view's cancel and both result callbacks clear isAddCliclk. meetingNo must
     * already parse as an int.
     */
    private void execAddMeeting(final String meetingNo,
            final boolean addPut)
    {
        CustomLog.v(tag, "execAddMeeting");
        final GetMeetingInfomation gi = new GetMeetingInfomation()
        {

            @Override
            protected void onSuccess(MeetingInfomation responseContent)
            {
                super.onSuccess(responseContent);
                // The loading view is removed and the guard cleared before any branch, so every
                // outcome below leaves the join button usable.
                removeLoadingView();
                isAddCliclk = false;
                // Writes a success event keyed by the account's number; the failure path writes a
                // matching event that also carries the status code.
                KeyEventWrite.write("100022_ok_" + AccountManager
                        .getInstance(
                                MeetingApplication.shareInstance()
                                        .getApplicationContext())
                        .getAccountInfo().nubeNumber);
                CustomLog.v(tag, "VerifyMeetingNo onSuccess ");
                String nube = AccountManager
                        .getInstance(MeetingListActivity.this
                                .getApplicationContext()).getAccountInfo().nubeNumber;
                String meetingId = meetingNo;
                String meetingHost = responseContent.meetingHost;
                int position = 0;
                if (addPut == true)
                {
                    // If the join succeeds before any list result, history has not been loaded
                    // yet. It is loaded here and the flag is cleared so setResultUI won't reload
                    // it.
                    if (historyMeeting == null)
                    {
                        initHostoryList();
                        fisrtInitHostory = false;
                    }
                    //保存历史会议
                    //判断是否保存
                    boolean has = false;
                    // Linear search over at most five entries; position keeps the index of a match
                    // for the move-to-end branch.
                    for (int i = 0; i < historyMeeting.size(); i++)
                    {
                        String value = historyMeeting.get(i);

                        if (value.equalsIgnoreCase(meetingId))
                        {
                            has = true;
                            position = i;
                            break;
                        }
                    }
                    if (has == false)
                    {
                        hasHostoryMeetingList = true;
                        Log.e(tag, "historyMeeting.size()="
                                + historyMeeting.size());
                        SharedPreferences sharedPreferences = MeetingListActivity.this.getSharedPreferences("HistoryMeetingId", MODE_PRIVATE);
                        String meetingid = sharedPreferences
                                .getString("MeetingID", "");
                        // With five saved, the oldest entry is dropped from both forms.
                        // "A|B|C|D|E" loses everything up to the first pipe, giving "B|C|D|E",
                        // then becomes "B|C|D|E|F".
                        if (historyMeeting.size() >= 5)
                        {
                            meetingid = meetingid.substring(meetingid.indexOf("|") + 1);
                            meetingid = meetingid + "|" + meetingId;
                            historyMeeting.remove(0);
                        } else if (historyMeeting.size() == 0)
                        {
                            // The first saved number is stored alone, with no separator.
                            meetingid = meetingId;
                        } else
                        {
                            meetingid = meetingid + "|" + meetingId;
                        }
                        historyMeeting.add(meetingId);
                        SharedPreferences mySharedPreferences = MeetingListActivity.this.getSharedPreferences("HistoryMeetingId", MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences
                                .edit();
                        editor.putString("MeetingID", meetingid);
                        editor.commit();
                        // Read back after commit from the same preferences file, so historyList
                        // holds the pipe-joined value just written.
                        historyList = sharedPreferences.getString("MeetingID",
                                "").split("\\|");
                        middleList.clear();
                        // middleList is rebuilt newest first so the adapter shows the new number
                        // at the top.
                        for (int i = historyMeeting.size() - 1; i >= 0; i--)
                        {
                            middleList.add(historyMeeting.get(i));
                        }

                        adapter.notifyDataSetChanged();
                    } else
                    {
                        // A number already saved is moved to the end as most recent: [A, B, C]
                        // rejoining A becomes [B, C, A], stored as "B|C|A". With a single entry it
                        // is already most recent, so nothing changes.
                        if (historyMeeting.size() != 1)
                        {
                            historyMeeting.remove(position);
                            historyMeeting.add(meetingId);
                            middleList.clear();
                            for (int i = historyMeeting.size() - 1; i >= 0; i--)
                            {
                                middleList.add(historyMeeting.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            String meetingid = "";
                            // The whole stored string is rebuilt from historyMeeting because the
                            // moved entry can sit anywhere in it.
                            for (int i = 0; i < historyMeeting.size(); i++)
                            {
                                if (i == 0)
                                {
                                    meetingid = historyMeeting.get(0);
                                } else
                                {
                                    meetingid = meetingid + "|"
                                            + historyMeeting.get(i);
                                }
                            }
                            SharedPreferences mySharedPreferences = MeetingListActivity.this.getSharedPreferences("HistoryMeetingId", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences
                                    .edit();
                            editor.putString("MeetingID", meetingid);
                            editor.commit();
                        }

                    }
                }
                // Status 3 only shows a toast: no join happens, and the screen stays open.
                if (responseContent.meetingStatus == 3)
                {
                    String MeetingEndText = "会诊已结束";
                    if (SettingData.runDevice == RunDevice.TV)
                    {
                        MeetingEndText = "会议已结束";
                    }
                    CustomToast.show(
                            MeetingListActivity.this.getApplicationContext(),
                            MeetingEndText, Toast.LENGTH_SHORT);
                } else
                {
                    CustomLog.e(tag,
                            "responseContent.meetingStatus==="
                                    + responseContent.meetingStatus);
                    CustomLog.e(tag, "responseContent.expectStarttime==="
                            + responseContent.expectStarttime);
                    CustomLog.e(tag,
                            "istoday==="
                                    + ma.isToday(Long
                                            .parseLong(responseContent.expectStarttime) * 1000));
                    // expectStarttime is in seconds and is multiplied by 1000 to get milliseconds.
                    // Only a status-2 meeting that starts on a later day is blocked; a status-2
                    // meeting later today, or one whose start has passed, goes on to join.
                    if (responseContent.meetingStatus == 2
                            && !ma.isToday(Long
                                    .parseLong(responseContent.expectStarttime) * 1000)
                            && Long.parseLong(responseContent.expectStarttime) * 1000 > System
                                    .currentTimeMillis())
                    {
                        // Every current call passes addPut as true, so the toast always shows on
                        // this path.
                        if (addPut)
                        {
                            String MeetingNotStartText = "预约会诊尚未开始";
                            if (SettingData.runDevice == RunDevice.TV)
                            {
                                MeetingNotStartText = "预约会议尚未开始";
                            }
                            CustomToast
                                    .show(MeetingListActivity.this
                                            .getApplicationContext(),
                                            MeetingNotStartText,
                                            Toast.LENGTH_SHORT);
                        }

                    } else
                    {
                        // With no account info nothing further happens; the loading view is
                        // already gone and the screen stays open.
                        AccountInfo info = AccountManager.getInstance(
                                MeetingApplication.shareInstance()
                                        .getApplicationContext())
                                .getAccountInfo();
                        if (info != null)
                        {
                            // hasMeetingPwd 0 joins directly, 1 asks for a password unless this
                            // account is the host, and any other value is treated like 0.
                            if (responseContent.hasMeetingPwd == 0)
                            {
                                // The typed path finishes this screen after entering the room and
                                // reporting the join.
                                switchToMeetingRoomActivity(info.accesstoken,
                                        info.nubeNumber, info.nickName,
                                        Integer.parseInt(meetingId), nube, "",
                                        null);
                                setMeetingInfo(meetingId);
                                finish();
                            } else if (responseContent.hasMeetingPwd == 1)
                            {
                                // The host compares their own number case-insensitively with
                                // meetingHost and skips the password.
                                if (String.valueOf(meetingHost).equalsIgnoreCase(
                                        info.nubeNumber))
                                {
                                    switchToMeetingRoomActivity(
                                            info.accesstoken, info.nubeNumber,
                                            info.nickName,
                                            Integer.parseInt(meetingId), nube, "",
                                            null);
                                    setMeetingInfo(meetingId);
                                    finish();
                                } else
                                {
                                    // The dialog receives everything it needs to join, and
                                    // isInputID travels as a string. This screen is not finished
                                    // here, so coming back triggers onResume and a list reload.
                                    Intent iv = new Intent();
                                    iv.setClass(MeetingListActivity.this,
                                            InputMeetingPasswordDialog.class);
                                    iv.putExtra("accesstoken", info.accesstoken);
                                    iv.putExtra("nubeNumber", info.nubeNumber);
                                    iv.putExtra("nickName", info.nickName);
                                    iv.putExtra("meetingId", meetingId);
                                    iv.putExtra("nube", nube);
                                    iv.putExtra("isInputID",
                                            String.valueOf(isInputID));
                                    startActivity(iv);
                                }

                            } else
                            {
                                switchToMeetingRoomActivity(info.accesstoken,
                                        info.nubeNumber, info.nickName,
                                        Integer.parseInt(meetingId), nube, "",
                                        null);
                                setMeetingInfo(meetingId);
                                finish();
                            }

                        }
                    }
                }
               
            }

            @Override
            protected void onFail(int statusCode, String statusInfo)
            {
                super.onFail(statusCode, statusInfo);
                KeyEventWrite.write("100022_fail_" + AccountManager
                        .getInstance(
                                MeetingApplication.shareInstance()
                                        .getApplicationContext())
                        .getAccountInfo().nubeNumber
                        + "_" + statusCode);
                removeLoadingView();
                isAddCliclk = false;
                CustomLog.v(tag, "VerifyMeetingNo onFail statusCode= "
                        + statusCode);
                // Code -906 shows the same invalid-number toast as a failed parse; network errors
                // get a longer toast.
                if (statusCode == -906)
                {
                    isAddCliclk = false;
                    String InvalidAccountText = "会诊号无效";
                    if (SettingData.runDevice == RunDevice.TV)
                    {
                        InvalidAccountText = "会议号无效";
                    }
                    CustomToast.show(
                            MeetingListActivity.this.getApplicationContext(),
                            InvalidAccountText, Toast.LENGTH_SHORT);

                } else if (HttpErrorCode.checkNetworkError(statusCode))
                {
                    CustomToast.show(MeetingListActivity.this, "网络不给力，请检查网络！",
                            Toast.LENGTH_LONG);
                } else
                {
                    // Token errors are reported to AccountManager, and the join-failed toast with
                    // the code is still shown afterwards.
                    if (statusCode == SettingData.getInstance().tokenUnExist
                            || statusCode == SettingData.getInstance().tokenInvalid)
                    {
                        AccountManager.getInstance(
                                MeetingListActivity.this
                                        .getApplicationContext())
                                .tokenAuthFail(statusCode);
                    }
                    String JoinMeetingFailText = "加入会诊失败=";
                    if (SettingData.runDevice == RunDevice.TV)
                    {
                        JoinMeetingFailText = "加入会议失败=";
                    }
                    CustomToast.show(
                            MeetingListActivity.this.getApplicationContext(),
                            JoinMeetingFailText + statusCode,
                            Toast.LENGTH_SHORT);
                }
            }

        };

        String JoinMeetingText = "加入中";
        // The cancel listener captures gi, which is why gi is final. Cancelling stops the request
        // and re-enables the join button.
        this.showLoadingView(JoinMeetingText, new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                dialog.dismiss();
                gi.cancel();
                isAddCliclk = false;
                String CancelJoinMeetingText = "加入会诊取消";
                if (SettingData.runDevice == RunDevice.TV)
                {
                    CancelJoinMeetingText = "加入会议取消";
                }
                CustomToast.show(MeetingListActivity.this.getApplicationContext(),
                        CancelJoinMeetingText, Toast.LENGTH_SHORT);

            }
        });

        // Safe to parse because the button handler already confirmed the text fits in an int.
        gi.getMeetingInfomation(Integer.parseInt(meetingNo));
    }

    /**
     * Starts a fresh list load. It is called from onResume and the refresh button, and each call
     * shows its own loading view.
     */
    private void execInitData()
    {

        // ma is replaced at once, over an empty list, so its date helpers exist even before the
        // response arrives; setResultUI builds another adapter over the real list.
        list = new ArrayList<GetMeetingInfo>();
        ma = new MeetingListAdapter(list, this);
        final GetNowMeetings m = new GetNowMeetings()
        {

            @Override
            protected void onSuccess(List<GetMeetingInfo> responseContent)
            {
                KeyEventWrite.write("100021_ok_"
                        + AccountManager
                                .getInstance(
                                        MeetingApplication.shareInstance()
                                                .getApplicationContext())
                                .getAccountInfo().nubeNumber);
                removeLoadingView();
                // A null response leaves the panels as they were and skips setResultUI, so the
                // history is not loaded on this path.
                if (responseContent != null)
                {
                    // The response list is kept in the field that setResultUI wraps in a new
                    // adapter.
                    list = responseContent;
                    int size = list.size();
                    if (size > 0)
                    {
                        setResultUI(MeetingListResult.meetinglist);
                    } else
                    {
                        setResultUI(MeetingListResult.noMeeting);
                    }
                }
            }

            @Override
            protected void onFail(int statusCode, final String statusInfo)
            {
                KeyEventWrite.write("100021_fail_"
                        + AccountManager
                                .getInstance(
                                        MeetingApplication.shareInstance()
                                                .getApplicationContext())
                                .getAccountInfo().nubeNumber
                        + "_" + statusCode);

                CustomLog.v(tag, "MeetingListNow  onFail statusCode="
                        + statusCode);
                removeLoadingView();
                if (statusCode == SettingData.getInstance().tokenUnExist
                        || statusCode == SettingData.getInstance().tokenInvalid)
                {
                    // An unknown or invalid token is reported to AccountManager before any message
                    // is chosen.
                    AccountManager.getInstance(
                            MeetingListActivity.this.getApplicationContext())
                            .tokenAuthFail(statusCode);
                }
                // Only the first failure switches to the error panel with its refresh button;
                // later failures keep the current panel and show a toast instead.
                if (isFirstComing == true)
                {
                    isFirstComing = false;
                    setResultUI(MeetingListResult.netRequestion);
                } else
                {
                    if (HttpErrorCode.checkNetworkError(statusCode))
                    {
                        CustomToast.show(MeetingListActivity.this, "网络不给力，请检查网络！",
                                Toast.LENGTH_LONG);
                    } else if (CommonUtil
                            .getNetWorkType(MeetingListActivity.this
                                    .getApplicationContext()) == -1)
                    {
                        CustomToast.show(MeetingListActivity.this, "网络不给力，请检查网络！",
                                Toast.LENGTH_LONG);
                    } else
                    {
                        String GetMeetingListFailText = "获取会诊列表失败=";
                        if (SettingData.runDevice == RunDevice.TV)
                        {
                            GetMeetingListFailText = "获取会议列表失败=";
                        }
                        CustomToast.show(
                                MeetingListActivity.this
                                        .getApplicationContext(),
                                GetMeetingListFailText + statusCode,
                                Toast.LENGTH_SHORT);
                    }
                }

            }

        };

        String GetMeetingListText = "获取中";
        // Cancelling the loading view stops the list request.
        this.showLoadingView(GetMeetingListText, new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                dialog.dismiss();
                m.cancel();
                // isFirstComing clears only after a failure, so cancelling any load before a
                // failure has happened opens MainActivity and closes this screen.
                if (isFirstComing)
                {
                    Intent i = new Intent();
                    i.setClass(MeetingListActivity.this.getApplicationContext(),
                            MainActivity.class);
                    MeetingListActivity.this.startActivity(i);
                    MeetingListActivity.this.finish();
                } else
                {
                    String CancelGetMeetingListText = "获取会诊列表取消";
                    if (SettingData.runDevice == RunDevice.TV)
                    {
                        CancelGetMeetingListText = "获取会议列表取消";
                    }
                    CustomToast.show(MeetingListActivity.this.getApplicationContext(),
                            CancelGetMeetingListText, Toast.LENGTH_SHORT);
                }

            }
        });

        m.getNowMeetings(AccountManager.getInstance(getApplicationContext())
                .getToken());

    }

    /**
     * Shows one of the three panels and hides the other two. It also makes the first list result,
     * success or failure, load the saved history.
     */
    private void setResultUI(MeetingListResult mr)
    {
        switch (mr)
        {
            case meetinglist:
                netRequestionLayout.setVisibility(View.INVISIBLE);

                meetingListLV.setVisibility(View.VISIBLE);
                // A new adapter is needed because list was reassigned in onSuccess, while ma still
                // wraps the empty list made in execInitData.
                ma = new MeetingListAdapter(list, MeetingListActivity.this);
                meetingListLV.setAdapter(ma);
                noMeetingLayout.setVisibility(View.INVISIBLE);
                netRequestionLayout.setVisibility(View.INVISIBLE);

                break;
            case noMeeting:
                noMeetingLayout.setVisibility(View.VISIBLE);
                netRequestionLayout.setVisibility(View.INVISIBLE);
                meetingListLV.setVisibility(View.INVISIBLE);
                break;
            case netRequestion:
                netRequestionLayout.setVisibility(View.VISIBLE);
                noMeetingLayout.setVisibility(View.INVISIBLE);
                meetingListLV.setVisibility(View.INVISIBLE);
                break;

        }
        // History is read from preferences only once per activity instance; later changes go
        // through execAddMeeting, which keeps memory and storage together.
        if (fisrtInitHostory == true)
        {
            Log.e(tag, "history");
            initHostoryList();
            fisrtInitHostory = false;
        }

    }

    /**
     * Keeps the join button's enabled state in step with the field: clickable only while the field
     * holds text.
     */
    class watcher implements TextWatcher
    {

        @Override
        public void afterTextChanged(Editable arg0)
        {
            // Sets only historyLv visible; the historyll container keeps whatever visibility it
            // had.
            historyLv.setVisibility(View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3)
        {
           
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3)
        {
            // The empty check runs on every keystroke, so clearing the field disables the button
            // again.
            if (meetingAddEdit.getText() != null
                    && !meetingAddEdit.getText().toString()
                            .equalsIgnoreCase(""))
            {
                meetingAddBtn.setBackgroundResource(R.drawable.button_selector);
                meetingAddBtn.setClickable(true);
            } else
            {
                meetingAddBtn
                        .setBackgroundResource(R.drawable.button_btn_notclick);
                meetingAddBtn.setClickable(false);
            }
        }

    }

    /**
     * Handles taps on the current-meetings list. Unlike the typed path it does no password check,
     * and it does not finish this screen after joining.
     */
    public class lvOnItemClickListenter implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                long arg3)
        {
            // arg2 indexes the shown adapter's list; a refresh swaps list before its response comes.
            GetMeetingInfo md = (GetMeetingInfo) arg0.getItemAtPosition(arg2);
            // Marks this join as from the list for setMeetingInfo.
            isInputID = false;
            MobclickAgent.onEvent(MeetingListActivity.this, "1021");
            // createTime is in seconds. A type-2 row dated another day either opens its
            // reservation details (future) or joins (past); every other row joins directly.
            if (md.meetingType == 2
                    && !ma.isToday(Long.parseLong(md.createTime) * 1000))
            {
                // A future reserved meeting opens the reservation details screen instead of
                // joining, and this screen is closed.
                if (Long.parseLong(md.createTime) * 1000 > System
                        .currentTimeMillis())
                {
                    Intent i = new Intent();
                    i.setClass(MeetingListActivity.this,
                            MeetingListToReserveSuccessActivity.class);
                    i.putExtra("meetingId", md.meetingId + "");
                    i.putExtra("meetingTitle", md.topic);

                    // Date and time strings are formatted by the adapter from the same millisecond
                    // value.
                    i.putExtra("meetingDate",
                            ma.getReserveMeetingDate(Long
                                    .parseLong(md.createTime) * 1000));
                    i.putExtra("meetingTime",
                            ma.getReserveMeetingTime(Long
                                    .parseLong(md.createTime) * 1000));
                    i.putExtra("meetingHost", md.meetingHost);
                    i.putExtra("phoneId", md.phoneId);
                    // hasMeetingPwd is passed as a string, like the other extras.
                    i.putExtra("hasMeetingPwd", String.valueOf(md.hasMeetingPwd));

                    MeetingListActivity.this.startActivity(i);
                    MeetingListActivity.this.finish();
                } else
                {
                    // A type-2 row from an earlier day whose time has passed is joined like any
                    // other row.
                    AccountInfo info = AccountManager.getInstance(
                            MeetingApplication.shareInstance()
                                    .getApplicationContext())
                            .getAccountInfo();
                    if (info != null)
                    {
                        switchToMeetingRoomActivity(info.accesstoken,
                                info.nubeNumber, info.nickName, md.meetingId,
                                md.phoneId, "", null);
                        setMeetingInfo(md.meetingId + "");
                    }

                }
            } else
            {
                AccountInfo info = AccountManager.getInstance(
                        MeetingApplication.shareInstance()
                                .getApplicationContext())
                        .getAccountInfo();
                if (info != null)
                {
                    switchToMeetingRoomActivity(info.accesstoken,
                            info.nubeNumber, info.nickName, md.meetingId,
                            md.phoneId, "", null);
                    setMeetingInfo(md.meetingId + "");
                }

            }

        }

    }

    /**
     * Any loading view is removed when the screen is hidden.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        removeLoadingView();
        // Clears the guard so a join still pending when the screen was left does not keep the
        // button locked on return.
        isAddCliclk = false;
    }

    /**
     * Only touches that no child view consumed arrive here. They hide the historyll container,
     * leave historyLv as it is, and are still passed to the default handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (historyll.getVisibility() == View.VISIBLE)
        {
            historyll.setVisibility(View.INVISIBLE);

        }
        return super.onTouchEvent(event);
    }
}
