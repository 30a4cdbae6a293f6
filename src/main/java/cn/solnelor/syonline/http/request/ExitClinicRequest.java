/*
 * Request body for APIClient.exitClinic: five String fields with plain getters and setters. It
 * covers the same three fields as OnlineStatesRequest and adds meetingId and videoId. Nothing sets
 * defaults or checks values, so any field left unset stays null. roleType and operType are free
 * strings, so which values are accepted is not checked here.
 */
package cn.solnelor.syonline.http.request;

import cn.solnelor.syonline.http.BaseRequest;

public class ExitClinicRequest extends BaseRequest {
    private String meetingId;
    private String doctorVideoId;
    private String roleType;
    private String operType;
    private String videoId;



    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getDoctorVideoId() {
        return doctorVideoId;
    }

    public void setDoctorVideoId(String doctorVideoId) {
        this.doctorVideoId = doctorVideoId;
    }

}
