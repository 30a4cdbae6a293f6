/*
 * Response wrapping a single AskingInfo in data, a public field that also has a getter and setter.
 */
package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.asking.AskingInfo;
import cn.solnelor.syonline.http.BaseResponse;

public class OnlineStatesResponse extends BaseResponse{
   public AskingInfo data;

	public AskingInfo getData() {
		return data;
	}

	public void setData(AskingInfo data) {
		this.data = data;
	}
}
