/*
 * Holds one shared DefaultConfig for the whole process in a lazily created singleton, so the web
 * view clients can read whichever config was last set; a null config means no customisation is
 * active.
 */
package com.dortefen.mobile.plugin.weblib.webview.configcache;

import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

/**
 * @desc : 配置兼容：配置文件备份
 */
public class ConfigCache {

    //备份 DefaultConfig 信息
    private DefaultConfig mConfig;

    public DefaultConfig getConfig() {
        return mConfig;
    }

    public void setConfig(DefaultConfig config) {
        this.mConfig = config;
    }

    private ConfigCache() {
    }

    private static ConfigCache mConfigCache;

    /**
     * Double-checked locking creates the single instance on the first call, and later calls return
     * it without taking the lock.
     */
    public static ConfigCache getInstance() {
        if (mConfigCache == null) {
            synchronized (ConfigCache.class) {
                if (mConfigCache == null) {
                    mConfigCache = new ConfigCache();
                }
            }
        }
        return mConfigCache;
    }
}
