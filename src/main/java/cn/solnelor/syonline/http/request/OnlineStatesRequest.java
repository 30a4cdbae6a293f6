/*
 * Request body for APIClient.queryClinic holding three String fields with plain getters and
 * setters. Fields left unset stay null, and no value is checked here. ExitClinicRequest carries
 * the same three.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

public class OnlineStatesRequest extends BaseRequest{
    private String doctorVideoId;
    private String roleType;
    private String operType;

    public String getDoctorVideoId() {
        return doctorVideoId;
    }

    public void setDoctorVideoId(String doctorVideoId) {
        this.doctorVideoId = doctorVideoId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }
}
