package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * A user known to this database.
 */
public class User implements Serializable {

    private String userID;

    public User() {
    }

    public User(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
