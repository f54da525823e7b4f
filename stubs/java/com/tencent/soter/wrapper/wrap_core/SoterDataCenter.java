// Stand-in for the SOTER fingerprint SDK: whether SOTER is ready on this device, and its keys (kept in memory).
package com.tencent.soter.wrapper.wrap_core;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

public class SoterDataCenter {
    private static final SoterDataCenter INSTANCE = new SoterDataCenter();

    private volatile boolean init;
    private KeyPair appSecureKey;
    private final Map<Integer, KeyPair> authKeys = new HashMap<>();
    private int counter;

    public static SoterDataCenter getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    /** Marks SOTER ready or not; leaving it drops the keys too. */
    public synchronized void setInit(boolean init) {
        this.init = init;
        if (!init) {
            appSecureKey = null;
            authKeys.clear();
        }
    }

    public synchronized KeyPair getAppSecureKey() {
        return appSecureKey;
    }

    public synchronized void setAppSecureKey(KeyPair key) {
        appSecureKey = key;
    }

    public synchronized KeyPair getAuthKey(int scene) {
        return authKeys.get(scene);
    }

    public synchronized void setAuthKey(int scene, KeyPair key) {
        if (key == null) {
            authKeys.remove(scene);
        } else {
            authKeys.put(scene, key);
        }
    }

    public synchronized int nextCounter() {
        return ++counter;
    }
}
