/*
 * Holds the phone number, the device serial number and the pwdkey for a login request. Each
 * non-null field is sent as a form parameter with the same name.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 用户登录
 */
public class LoginRequest extends BaseRequest {
    private String phone;
    private String serialNumber;
    private String pwdkey;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setPwdkey(String pwdkey) {
        this.pwdkey = pwdkey;
    }
}
