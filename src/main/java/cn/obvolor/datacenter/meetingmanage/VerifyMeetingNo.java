/*
 * Checks a meeting number with the server. verifymeetingNo validates the token and the configured
 * verify URL, then posts the token and meetingId as JSON in a VerifyMeetingNo service request
 * through the inherited exec and returns its result. A MeetingManageParser reads the replies.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class VerifyMeetingNo extends AbstractBusinessDataSub<ResponseEmpty> {
    private String tag = VerifyMeetingNo.class.getName();
    public int verifymeetingNo( String token, int meetingId ) {
        CustomLog.i(tag,"call verifymeetingNo meetingId : "+meetingId);
        // meetingId is not checked, so 0 or a negative id is sent as is; only a null or empty
        // token returns -5.
        if((token == null || token.equals(""))){
            CustomLog.e(tag,"token不合法");
            return -5;
        }
        //如果url没有初始化，直接返回
        if( ConstConfig.getVerifyMeetingNoUrl() == null || ConstConfig.getVerifyMeetingNoUrl().equals("")){
            CustomLog.e(tag,"请求服务器地址为空");
            return -4;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("meetingId", meetingId);
            CustomLog.d(tag,"verifymeetingNo successservice=VerifyMeetingNo&meetingId="+meetingId);
            // The JSON is URL-encoded because it travels as the params value inside a form-style
            // body.
            String paramJson = URLEncoder.encode(json.toString());
            return exec(ConstConfig.getVerifyMeetingNoUrl(), "service=VerifyMeetingNo&params="+paramJson);
        } catch (Exception e) {
            CustomLog.e(tag,e.getMessage());
            return -3;
        }
    }
    @Override
    protected Parser getParser() {
        return new MeetingManageParser();
    }
}
