// Stand-in for the SOTER fingerprint SDK: the signed challenge handed back after an authentication.
package com.tencent.soter.core.model;

public class SoterSignatureResult {
    private final String jsonValue;
    private final String signature;

    public SoterSignatureResult(String jsonValue, String signature) {
        this.jsonValue = jsonValue;
        this.signature = signature;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return jsonValue;
    }
}
