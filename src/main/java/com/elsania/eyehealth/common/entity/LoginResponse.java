/*
 * Holds a login reply read from JSON; it has no setters, so all values come from deserialization.
 * Check succeed before reading getData, because a failed login can come with no data, and then
 * getData or getUser returns null.
 */
package com.elsania.eyehealth.common.entity;

/**
 * Login reply: the same envelope as BaseResponse (resultCode, message, data), data holding the
 * logged-in user.
 */
public class LoginResponse {

    private int resultCode;

    private String message;

    private DataBean data;

    /**
     * Only a resultCode of 1 counts as success, as in BaseResponse.
     */
    public boolean succeed() {
        return resultCode == 1;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        /**
         * The ids, hospitalId and isLeader are boxed types, so a field the reply leaves out stays
         * null, and unboxing it to a long or int throws.
         */
        public static class UserBean {
            private Long id;
            private String username;
            private String teamName;
            private Long teamId;
            private Integer isLeader;
            private Long hospitalId;

            public Long getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getTeamName() {
                return teamName;
            }

            public Long getTeamId() {
                return teamId;
            }

            public Integer getIsLeader() {
                return isLeader;
            }

            public Long getHospitalId() {
                return hospitalId;
            }
        }
    }
}
