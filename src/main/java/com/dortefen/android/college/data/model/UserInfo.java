/*
 * Plain holder of the user's fields; only userName is set by the constructor, and the rest are
 * assigned directly afterwards.
 */
package com.dortefen.android.college.data.model;

public class UserInfo {

    public String userName;
    public String realName;
    public String dutyType;
    public String userTag;

    public UserInfo(String userName) {
        this.userName = userName;
    }

}
