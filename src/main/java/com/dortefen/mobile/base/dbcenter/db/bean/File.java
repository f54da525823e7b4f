package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * One queued upload or download task, kept per user (FileModel.toFile and toFileModel).
 */
public class File implements Serializable {

    private String id;

    private String userID;

    private String contactID;

    private String url;

    private String path;

    private String name;

    private String type;

    private Integer state;

    private Integer operate;

    private Long startTime;

    private Long endTime;

    public File() {
    }

    public File(String id) {
        this.id = id;
    }

    public File(String id, String userID, String contactID, String url, String path, String name, String type, Integer state, Integer operate, Long startTime, Long endTime) {
        this.id = id;
        this.userID = userID;
        this.contactID = contactID;
        this.url = url;
        this.path = path;
        this.name = name;
        this.type = type;
        this.state = state;
        this.operate = operate;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getOperate() {
        return operate;
    }

    public void setOperate(Integer operate) {
        this.operate = operate;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
