/*
 * Plain public-field holder for a user's profile values, with no behavior or validation.
 */
package com.dortefen.mobile.base.app.request;

public class DUserInfo {
    //oa真名
    public String oaName;
    // 昵称
    public String userName;
    // 人员tag
    public String userTag;

    public String realName;
    public String portraitURL;

    public String frequentContact;

    public String dutyType;

}
