/*
 * Holds one lazily created BouncyCastleProvider that RSA hands to every Cipher, KeyFactory and
 * KeyPairGenerator lookup; the second null check inside the class lock stops two concurrent first
 * calls from each building one.
 */
package com.dortefen.moblie.rsa;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * BC提供方的单例实现
 */
class BouncyCastleProviderInstance {

    private static BouncyCastleProvider provider;
    static BouncyCastleProvider getProvider() {
        if (provider == null) {
            synchronized (BouncyCastleProviderInstance.class) {
                if (provider == null) {
                    provider = new BouncyCastleProvider();
                }
            }
        }
        return provider;
    }

    private BouncyCastleProviderInstance() {

    }
}
