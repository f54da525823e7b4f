package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * A message already synchronised into this database.
 */
public class DBSyncMessage implements Serializable {

    private String messageID;

    public DBSyncMessage() {
    }

    public DBSyncMessage(String messageID) {
        this.messageID = messageID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
