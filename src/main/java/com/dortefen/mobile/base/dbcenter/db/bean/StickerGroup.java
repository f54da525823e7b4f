package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * A downloaded sticker group.
 */
public class StickerGroup implements Serializable {

    private String groupID;

    public StickerGroup() {
    }

    public StickerGroup(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
