/*
 * Gson-parsed training status response. data holds a status that uses the list's codes, and the
 * url of the live room. data is null when the key is missing.
 */
package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.http.BaseResponse;

/**
 * 培训当前状态（trainstate）：状态同培训列表，url 为直播间地址
 */
public class getTrainingStatusResponse extends BaseResponse {

    private TrainingStatus data;

    public TrainingStatus getData() {
        return data;
    }

    public static class TrainingStatus {
        private int status;
        private String url;

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }
    }
}
