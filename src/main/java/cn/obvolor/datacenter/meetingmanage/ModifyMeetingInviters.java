/*
 * Sends an update of a meeting's invitees to a configured server. The caller's user ids and phone
 * numbers are packed into a JSON object, URL-encoded and posted as the params of a
 * ModifyMeetingInviters service request through the inherited exec, and exec's result is returned.
 * The four-argument overload fixes the app to JIHY, and the six-argument overload also sends an
 * smsType. Each overload rejects bad input with -5 before it reads the server URL. It returns -4
 * when that URL is missing and -3 when building or sending the request throws.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ModifyMeetingInviters extends AbstractBusinessDataSub<ResponseEmpty>{
    /**
     * The log tag is the fully qualified class name, and every overload logs under it.
     */
    private String tag = ModifyMeetingInviters.class.getName();
    /**
     * These are values for the app field of the request; the four-argument overload sends JIHY.
     */
    public static final String  MEETING_APP_JIHY = "JIHY";
    public static final String  MEETING_APP_KESHI_JIHY = "KESHI_JIHY";

    /**
     * Delegates to the five-argument overload with app JIHY, so it returns the same codes.
     */
    public int modifymeetingInviter( String token, int meetingId,List<String> invotedUsers,List<String> invotedPhones ){
        String app = MEETING_APP_JIHY;
        return modifymeetingInviter(app,token,meetingId,invotedUsers,invotedPhones);
    }
    public int modifymeetingInviter(String app, String token, int meetingId,List<String> invotedUsers,List<String> invotedPhones) {
        CustomLog.i(tag,"call modifymeetingInviter meetingId : "+meetingId);
        // Empty lists pass this check, so a request with empty invotedUsers and invotedPhones
        // arrays is still sent; only null lists or a null or empty token give -5.
        if( invotedUsers == null || invotedPhones == null || token == null || token.equals("")){
            CustomLog.e(tag,"参数不合法");
            return -5;
        }
        //如果url没有初始化，直接返回
        if( ConstConfig.getmodifyMeetingInvitersUrl() == null || ConstConfig.getmodifyMeetingInvitersUrl().equals("")){
            CustomLog.e(tag,"请求服务器地址为空");
            return -4;
        }
        JSONObject json = new JSONObject();
        JSONArray jsonUsedrs = new JSONArray();
        JSONArray jsonPhons = new JSONArray();
        int res = 0;
        try {
            // Each user id is wrapped in its own object under phoneId, so ["u1","u2"] becomes
            // [{"phoneId":"u1"},{"phoneId":"u2"}], while phone numbers go in below as a plain
            // string array.
            for( int i = 0; i < invotedUsers.size(); i++ ){
                JSONObject json2 = new JSONObject();
                json2.put("phoneId", invotedUsers.get(i));
                jsonUsedrs.put(json2);
            }
            for( int i = 0; i < invotedPhones.size(); i++ ){
                jsonPhons.put(invotedPhones.get(i));
            }
            json.put("app", app);
            json.put("token", token);
            json.put("meetingId", meetingId);
            json.put("invotedUsers", jsonUsedrs);
            json.put("invotedPhones", jsonPhons );
            CustomLog.d(tag,"modifymeetingInviter successservice=ModifyMeetingInviters&meetingId="+meetingId);
            // The JSON text is URL-encoded because it is embedded as the params value of a
            // form-style body, where braces, quotes and ampersands would otherwise break the
            // parameters.
            String paramJson = URLEncoder.encode(json.toString());
            res = exec(ConstConfig.getmodifyMeetingInvitersUrl(), "service=ModifyMeetingInviters&params="+paramJson);
        } catch (Exception e) {
            CustomLog.e(tag,e.getMessage());
            return -3;
        }
        return res;
    }
    /**
     * Builds the same request as the five-argument overload plus an smsType field. Any smsType
     * other than 1 or 2 is rejected with -5 before the URL is checked, so smsType 0 returns -5
     * even when the URL is unset.
     */
    public int modifymeetingInviter(int smsType, String app, String token, int meetingId,List<String> invotedUsers,List<String> invotedPhones) {
        CustomLog.i(tag,"call modifymeetingInviter meetingId : "+meetingId);
        if( invotedUsers == null || invotedPhones == null || token == null || token.equals("") || (smsType != 1 && smsType != 2)){
            CustomLog.e(tag,"参数不合法");
            return -5;
        }
        //如果url没有初始化，直接返回
        if( ConstConfig.getmodifyMeetingInvitersUrl() == null || ConstConfig.getmodifyMeetingInvitersUrl().equals("")){
            CustomLog.e(tag,"请求服务器地址为空");
            return -4;
        }
        JSONObject json = new JSONObject();
        JSONArray jsonUsedrs = new JSONArray();
        JSONArray jsonPhons = new JSONArray();
        int res = 0;
        try {
            for( int i = 0; i < invotedUsers.size(); i++ ){
                JSONObject json2 = new JSONObject();
                json2.put("phoneId", invotedUsers.get(i));
                jsonUsedrs.put(json2);
            }
            for( int i = 0; i < invotedPhones.size(); i++ ){
                jsonPhons.put(invotedPhones.get(i));
            }
            json.put("smsType", smsType);
            json.put("app", app);
            json.put("token", token);
            json.put("meetingId", meetingId);
            json.put("invotedUsers", jsonUsedrs);
            json.put("invotedPhones", jsonPhons );
            CustomLog.d(tag,"modifymeetingInviter successservice=ModifyMeetingInviters&meetingId="+meetingId);
            String paramJson = URLEncoder.encode(json.toString());
            res = exec(ConstConfig.getmodifyMeetingInvitersUrl(), "service=ModifyMeetingInviters&params="+paramJson);
        } catch (Exception e) {
            CustomLog.e(tag,e.getMessage());
            return -3;
        }
        return res;
    }
    @Override
    protected Parser getParser() {
        return new MeetingManageParser();
    }

}
