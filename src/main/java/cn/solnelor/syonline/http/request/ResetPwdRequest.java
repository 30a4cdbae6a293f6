/*
 * Holds the phone number whose password is reset. The field is sent as the form parameter "phone".
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 重置密码(下发初始密码)
 */
public class ResetPwdRequest extends BaseRequest {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
