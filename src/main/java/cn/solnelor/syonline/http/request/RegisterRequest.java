/*
 * Holds the phone number, the SMS code and the password for registration. Each non-null field is
 * sent under its own name.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 注册: 手机号, 短信验证码, 密码(MD5)
 */
public class RegisterRequest extends BaseRequest {
    private String phone;
    private String code;
    private String pwd;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
