/*
 * Serializable state for one conversation: its ID, three nullable Boolean flags and a user ID.
 * Each flag can be set in three ways: a plain setter, a fluent setter that returns this for
 * chaining, or the full constructor. The getIsX getters return the raw nullable value. The isX()
 * getters return a primitive and turn null into a default: false for isTop and isMsgDisturb, true
 * for isInTheGroup.
 */
package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

public class Conversation implements Serializable{

    private String ID;

    private Boolean isTop;

    private Boolean isMsgDisturb;

    /**
     * isInTheGroup() reads null as true, unlike the other two flags.
     */
    private Boolean isInTheGroup;

    private String userId;

    public Conversation() {
    }

    public Conversation(String ID) {
        this.ID = ID;
    }

    public Conversation(String ID, Boolean isTop, Boolean isMsgDisturb, Boolean isInTheGroup, String userId) {
        this.ID = ID;
        this.isTop = isTop;
        this.isMsgDisturb = isMsgDisturb;
        this.isInTheGroup = isInTheGroup;
        this.userId = userId;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public Boolean getIsTop() {
        return this.isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public Boolean getIsMsgDisturb() {
        return this.isMsgDisturb;
    }

    public void setIsMsgDisturb(Boolean isMsgDisturb) {
        this.isMsgDisturb = isMsgDisturb;
    }

    public Boolean getIsInTheGroup() {
        return this.isInTheGroup;
    }

    public void setIsInTheGroup(Boolean isInTheGroup) {
        this.isInTheGroup = isInTheGroup;
    }


    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * 基本属性，会话ID;一般为单聊时会话用户的ID，群聊时会话所在群的群ID
     */
    public Conversation id(String ID) {
        // Returns this, so calls chain, as in new Conversation().id("g1").isTop(true).
        this.ID = ID;
        return this;
    }

    /**
     * 基本属性，会话是否置顶
     */
    public Conversation isTop(boolean val) {
        // Same name as the isTop() getter but takes a primitive, so once a fluent setter has been
        // called that flag is never null.
        isTop = val;
        return this;
    }

    /**
     * 基本属性，消息屏蔽标志
     */
    public Conversation isMsgDisturb(boolean val) {
        isMsgDisturb = val;
        return this;
    }

    /**
     * 基本属性，是否在群内
     */
    public Conversation isInTheGroup(boolean val) {
        isInTheGroup = val;
        return this;
    }


    /**
     * 非空属性，判断会话是否处于置顶状态
     */
    public boolean isTop() {
        // A flag that was never set reads as false, while getIsTop() still returns null.
        return isTop == null ? false : isTop;
    }

    /**
     * 非空属性，判断会话是否屏蔽
     */
    public boolean isMsgDisturb() {
        return isMsgDisturb == null ? false : isMsgDisturb;
    }

    /**
     * 非空属性，判断是否在群
     */
    public boolean isInTheGroup() {
        // A conversation stored without this flag counts as being in the group.
        return isInTheGroup == null ? true : isInTheGroup;
    }
}
