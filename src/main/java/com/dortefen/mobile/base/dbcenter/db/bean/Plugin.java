package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * An installed plugin.
 */
public class Plugin implements Serializable {

    private String pluginID;

    public Plugin() {
    }

    public Plugin(String pluginID) {
        this.pluginID = pluginID;
    }

    public String getPluginID() {
        return pluginID;
    }

    public void setPluginID(String pluginID) {
        this.pluginID = pluginID;
    }
}
