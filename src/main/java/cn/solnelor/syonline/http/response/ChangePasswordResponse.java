/*
 * Password-change response whose data holds a TokenData. The field is public as well as having
 * accessors.
 */
package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.data.TokenData;
import cn.solnelor.syonline.http.BaseResponse;

/**
 * 修改密码
 *
 */
public class ChangePasswordResponse extends BaseResponse{

	public TokenData data;

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }
}
