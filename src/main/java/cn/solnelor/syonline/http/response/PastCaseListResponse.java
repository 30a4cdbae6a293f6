/*
 * Response holding a list of PastCaseInfo in data. The field is null until assigned, so a missing
 * list reads as null rather than empty.
 */
package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.data.PastCaseInfo;
import cn.solnelor.syonline.http.BaseResponse;

import java.util.List;

public class PastCaseListResponse extends BaseResponse {
    private List<PastCaseInfo> data;

    public List<PastCaseInfo> getData() {
        return data;
    }

    public void setData(List<PastCaseInfo> data) {
        this.data = data;
    }
}
