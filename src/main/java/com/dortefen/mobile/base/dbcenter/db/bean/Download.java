package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * Progress of one download thread: the byte range it covers and how much of it is done.
 */
public class Download implements Serializable {

    private String fileId;

    private Integer threadId;

    private Integer startPos;

    private Integer endPos;

    private Integer compeleteSize;

    private String url;

    public Download() {
    }

    public Download(String fileId) {
        this.fileId = fileId;
    }

    public Download(String fileId, Integer threadId, Integer startPos, Integer endPos, Integer compeleteSize, String url) {
        this.fileId = fileId;
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Integer getThreadId() {
        return threadId;
    }

    public void setThreadId(Integer threadId) {
        this.threadId = threadId;
    }

    public Integer getStartPos() {
        return startPos;
    }

    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }

    public Integer getEndPos() {
        return endPos;
    }

    public void setEndPos(Integer endPos) {
        this.endPos = endPos;
    }

    public Integer getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(Integer compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
