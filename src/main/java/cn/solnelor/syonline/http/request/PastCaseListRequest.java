/*
 * Holds the user id whose past cases are listed. The field is sent as the form parameter "userId".
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 历史病例列表
 */
public class PastCaseListRequest extends BaseRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
