package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * One member of a group; Group.getGroupMember loads them by groupID.
 */
public class GroupMember implements Serializable {

    private Long id;

    private String groupID;

    private String userID;

    public GroupMember() {
    }

    public GroupMember(Long id) {
        this.id = id;
    }

    public GroupMember(Long id, String groupID, String userID) {
        this.id = id;
        this.groupID = groupID;
        this.userID = userID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
