/*
 * Holds the phone number and the old and new passwords for a password change. Each non-null field
 * becomes a form parameter named after the field.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 修改密码: 原密码和新密码均为MD5
 */
public class ChangePasswordRequest extends BaseRequest {
    private String phone;
    private String oldPwd;
    private String newPwd;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
