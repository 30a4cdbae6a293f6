/*
 * Requests nube numbers for a device through four getNubeNumberList overloads. Each builds a JSON
 * body from the imei and appType and, in most forms, appKey, num and userType, then URL-encodes it
 * and returns exec's status. The two four-argument overloads fill in num=1 or appKey="" and
 * delegate to the five-argument one, which clamps num. The two-argument form sends a fixed
 * userType and no appKey or num. parseContentBody keeps only the transId and the first number of
 * the returned list.
 */
package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.NubeNumberInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一号列表接口
 */
public abstract class GetNubeNumberList extends AbstractBusinessData<NubeNumberInfo> {
    private String tag = GetNubeNumberList.class.getName();

    /** 外部用户 **/
    public static final int USERTYPE_OUTER = 1;

    /** 内部用户 **/
    public static final int USERTYPE_INNER = 2;

    /** 公共用户 **/
    public static final int USERTYPE_PUBLIC = 3;

    /** 专业用户 **/
    public static final int USERTYPE_PROFESSIONAL = 4;

    /** 第三方用户-手机QQ **/
    public static final int USERTYPE_THIRDPARTY = 5;

    /** 吉惠忆用户 **/
    public static final int USERTYPE_JIHUIYI = 6;

    /** 未知用户 **/
    public static final int USERTYPE_UNKNOWN = 7;

    /**
     * 获取一号列表接口<br/>
     * 接口作用：首先调用鉴权接口获取accessToken并保存；随后调用此接口申领一组嘟嘟号码；用户可选择其中一个嘟嘟号码进行后续操作。
     * <br/>
     * 回调onGetNubeNumberList说明：
     * <br/>
     * rc 返回认证状态({@link SdkCallback})
     * <br/>
     * NubeNumberInfo{@link NubeNumberInfo}
     *
     * @param imei 取得手机的IMEI
     * @param appType 嘟嘟一号类型：
     *        <br>
     *        0交易号 1、嘟嘟呼叫无线 2、嘟嘟呼叫有线
     */
    public int getNubeNumberList(String imei, String appType) {
        CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        int status = 0;
        JSONObject json = new JSONObject();
        try {
            json.put("appType", appType);
            json.put("imei", imei);
            // This form always sends userType 6 (USERTYPE_JIHUIYI) and puts no appKey or num key
            // at all.
            json.put("userType", USERTYPE_JIHUIYI);
        } catch (JSONException e) {
            return -3;
        }
        String params = URLEncoder.encode(json.toString());
        status = exec(ConstConfig.getGetNubeNumberList(), "service=getNubeNumberList&params=" + params);
        return status;
    }

    /**
     * 获取一号列表接口<br/>
     * 接口作用：首先调用鉴权接口获取accessToken并保存；随后调用此接口申领一组嘟嘟号码；用户可选择其中一个嘟嘟号码进行后续操作。
     * <br/>
     * 回调onGetNubeNumberList说明：
     * <br/>
     * rc 返回认证状态({@link SdkCallback})
     * <br/>
     * NubeNumberInfo{@link NubeNumberInfo}
     *
     * @param imei 取得手机的IMEI
     * @param appType 嘟嘟一号类型：
     *        <br>
     *        0交易号 1、嘟嘟呼叫无线 2、嘟嘟呼叫有线
     * @param appKey 合作伙伴提供的key,分配给合作伙伴，用于鉴权
     */
    public int getNubeNumberList(String imei, String appType, String appKey, int userType) {
        CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        // Claims a single number; appKey is passed through unchanged.
        int num = 1;
        return getNubeNumberList(imei, appType, appKey, num, userType);
    }

    /**
     * 获取一号列表接口<br/>
     * 接口作用：首先调用鉴权接口获取accessToken并保存；随后调用此接口申领一组嘟嘟号码；用户可选择其中一个嘟嘟号码进行后续操作。
     * <br/>
     * 回调onGetNubeNumberList说明：
     * <br/>
     * rc 返回认证状态({@link SdkCallback})
     * <br/>
     * NubeNumberInfo{@link NubeNumberInfo}
     *
     * @param imei 取得手机的IMEI
     * @param appType 嘟嘟一号类型：
     *        <br>
     *        0交易号 1、嘟嘟呼叫无线 2、嘟嘟呼叫有线
     * @param num 申领号码数量，不能小于1，大于10时按10处理
     */
    public int getNubeNumberList(String imei, String appType, int num, int userType) {
        CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        // Sends an appKey key with an empty value rather than leaving it out.
        String appKey = "";
        return getNubeNumberList(imei, appType, appKey, num, userType);
    }

    /**
     * 获取一号列表接口<br/>
     * 接口作用：首先调用鉴权接口获取accessToken并保存；随后调用此接口申领一组嘟嘟号码；用户可选择其中一个嘟嘟号码进行后续操作。
     * <br/>
     * 回调onGetNubeNumberList说明：
     * <br/>
     * rc 返回认证状态({@link SdkCallback})
     * <br/>
     * NubeNumberInfo{@link NubeNumberInfo}
     *
     * @param imei 取得手机的IMEI
     * @param appType 嘟嘟一号类型：
     *        <br>
     *        0交易号 1、嘟嘟呼叫无线 2、嘟嘟呼叫有线
     * @param appKey 合作伙伴提供的key,分配给合作伙伴，用于鉴权
     * @param num 申领号码数量，不能小于1，大于10时按10处理
     */
    public int getNubeNumberList(String imei, String appType, String appKey, int num, int userType) {
        CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        int status = 0;
        // A num below 1 returns -5 before any JSON is built; for example, num=0 gives -5 and no
        // request is sent.
        if (num < 1) {

            CustomLog.e(tag, "num不能小于1");
            return -5;
        }
        // A num above 10 is capped, so 15 is sent as 10; values from 1 to 10 pass unchanged.
        if (num > 10) {
            num = 10;
            CustomLog.e(tag, "num大于10时,取num等于10");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("appType", appType);
            json.put("imei", imei);
            // appKey is always put here; a null appKey removes the key under org.json rules, and
            // an empty one is sent as "".
            json.put("appKey", appKey);
            json.put("num", num);
            json.put("userType", userType);
        } catch (JSONException e) {
            return -3;
        }
        String params = URLEncoder.encode(json.toString());
        // Returns exec's status unchanged; the codes defined locally are -3 for a JSON failure and
        // -5 for a bad num.
        status = exec(ConstConfig.getGetNubeNumberList(), "service=getNubeNumberList&params=" + params);
        return status;
    }

    @Override
    protected NubeNumberInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
        try {
            // The JSONException handler below does not catch this InvalidateResponseException, so
            // it propagates directly.
            if (jo == null) {
                CustomLog.e(tag, "enterprise login invalidate reponse");
                throw new InvalidateResponseException();
            }
            CustomLog.d(tag, jo.toString());
            NubeNumberInfo nni = new NubeNumberInfo();
            // Unlike optJSONObject, getJSONObject throws when nubeNumberInfo is missing, and the
            // catch turns that into InvalidateResponseException.
            JSONObject jsonObject = jo.getJSONObject("nubeNumberInfo");
            // The transId value is stored in the token field.
            nni.token = jsonObject.optString("transId");
            // Only index 0 is kept, even when several numbers were requested; an empty or missing
            // list throws JSONException and so fails the whole response.
            nni.nubeNumber = jsonObject.getJSONArray("nubeNumberlist").getString(0);
            return nni;
        } catch (JSONException e) {
            CustomLog.e(tag, "usercenter getNubeNumberList invalidate reponse");
            throw new InvalidateResponseException();
        }

    }

    @Override
    protected Parser getParser() {
        return new UserCenterParse();
    }
}
