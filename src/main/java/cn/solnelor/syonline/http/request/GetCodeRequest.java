/*
 * Holds the phone number and the code type for an SMS verification-code request. The fields are
 * sent under their own names.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 获取短信验证码
 */
public class GetCodeRequest extends BaseRequest {
    /** 注册用验证码 */
    public static final String TYPE_REGISTER = "1";

    private String phone;
    /**
     * TYPE_REGISTER is the only type value defined here.
     */
    private String type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
