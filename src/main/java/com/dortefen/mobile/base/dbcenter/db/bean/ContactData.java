package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * A contact's extra data row, found by the contact's id (Contact.getProperties).
 */
public class ContactData implements Serializable {

    private String dataID;

    public ContactData() {
    }

    public ContactData(String dataID) {
        this.dataID = dataID;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }
}
