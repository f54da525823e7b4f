package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * A red packet seen by the user.
 */
public class RedPacket implements Serializable {

    private String packetID;

    public RedPacket() {
    }

    public RedPacket(String packetID) {
        this.packetID = packetID;
    }

    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }
}
