package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.data.OnlineStatesData;
import cn.solnelor.syonline.http.BaseResponse;

import java.util.List;

public class DoctorListResponse extends BaseResponse{
   private List<OnlineStatesData> data;

    public List<OnlineStatesData> getData() {
        return data;
    }

    public void setData(List<OnlineStatesData> data) {
        this.data = data;
    }
}
