package com.dortefen.mobile.lib.analysis;

/**
 * 对应的配置信息
 * <p>
 */
public class AnalysisConfig {
    /**
     * 用户信息
     */
    public static class User {
        /**
         * 用户id
         */
        public static final String USER_ID = "user_id";
        /**
         * 用户性别
         */
        public static final String USER_GENDER = "user_gender";
        /**
         * 用户所属部门ID
         */
        public static final String USER_DEPARTMENT_ID = "user_department_id";
        /**
         * 用户所属部门名称
         */
        public static final String USER_DEPARTMENT_NAME = "user_department_name";
        /**
         * 用户职位ID
         */
        public static final String USER_POSITION_ID = "user_position_id";
        /**
         * 用户职位名称
         */
        public static final String USER_POSITION_NAME = "user_position_name";
        /**
         * 用户入职天数
         */
        public static final String USER_ENTRY_DAY = "user_entry_day";
        /**
         * 用户工时
         */
        public static final String USER_WORK_TIME = "user_work_time";
        /**
         * 用户地区
         */
        public static final String USER_LOCATION = "user_location";
    }
}
