/*
 * Response holding a list of FetchDocData, the same shape as FetchDocResponse. data stays null
 * until set.
 */
package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.data.FetchDocData;
import cn.solnelor.syonline.http.BaseResponse;

import java.util.List;

public class DoctorListResponse extends BaseResponse{
   private List<FetchDocData> data;

    public List<FetchDocData> getData() {
        return data;
    }

    public void setData(List<FetchDocData> data) {
        this.data = data;
    }
}
