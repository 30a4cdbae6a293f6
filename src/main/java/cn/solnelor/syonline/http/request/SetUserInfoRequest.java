/*
 * Holds the profile fields sent to complete user information. Null strings are left out of the
 * form.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 完善用户信息
 */
public class SetUserInfoRequest extends BaseRequest {
    private String logo;
    private String nickName;
    private String phone;
    /**
     * role and sex are primitives, so they are always sent, as 0 if never set.
     */
    private int role;
    private int sex;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
