// Stand-in for the SOTER fingerprint SDK: states of the sensor during an authentication.
package com.tencent.soter.wrapper.wrap_fingerprint;

public interface SoterFingerprintStateCallback {
    void onStartAuthentication();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceed();

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onAuthenticationError(int errMsgId, CharSequence errString);
}
