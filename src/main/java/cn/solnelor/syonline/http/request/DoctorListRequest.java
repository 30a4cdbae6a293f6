/*
 * Request type with no fields, used for queryClinicList.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

public class DoctorListRequest extends BaseRequest{
}
