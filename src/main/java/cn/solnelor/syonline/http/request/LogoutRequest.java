/*
 * Holds the phone number of the user who is logging out. The field is sent as the form parameter
 * "phone".
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 用户退出
 */
public class LogoutRequest extends BaseRequest {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
