/*
 * Holds the training id whose review status is asked for. The field is sent as the form parameter
 * "id".
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

/**
 * 培训申请审核状态
 */
public class GetTrainingStatusRequest extends BaseRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
