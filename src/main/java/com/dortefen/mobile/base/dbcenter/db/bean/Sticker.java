package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * A downloaded sticker.
 */
public class Sticker implements Serializable {

    private String stickerID;

    public Sticker() {
    }

    public Sticker(String stickerID) {
        this.stickerID = stickerID;
    }

    public String getStickerID() {
        return stickerID;
    }

    public void setStickerID(String stickerID) {
        this.stickerID = stickerID;
    }
}
