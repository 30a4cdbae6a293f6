/*
 * Gson fills this from the training-list response. The private fields are set by their JSON names,
 * with no setters, so field names must match the server keys.
 */
package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.http.BaseResponse;

import java.util.List;

/**
 * 培训列表（trainList）
 */
public class GetTrainingListResponse extends BaseResponse {

    /**
     * Null when the response has no data key. Check isSuccess before using it.
     */
    private List<TrainingItem> data;

    public List<TrainingItem> getData() {
        return data;
    }

    /**
     * One training entry. Its fields come straight from the matching JSON keys.
     */
    public static class TrainingItem {
        private String id;
        /** 背景图 */
        private String image;
        /** 讲师头像 */
        private String logo;
        /** 讲师姓名、职称 */
        private String name;
        private String jobtitle;
        private String title;
        private String desc;
        /**
         * Kept as the server's string, unparsed.
         */
        private String startTime;
        /** 0 正在培训，1 即将开始，其他 已结束 */
        private int status;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getJobtitle() {
            return jobtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * 0 means in progress and 1 means starting soon. Any other value means ended, so callers
         * should test for 0 and 1 and treat the rest as ended.
         */
        public int getStatus() {
            return status;
        }
    }
}
