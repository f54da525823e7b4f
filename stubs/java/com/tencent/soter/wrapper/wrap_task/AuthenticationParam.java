// Stand-in for the SOTER fingerprint SDK: parameters of SoterWrapperApi.requestAuthorizeAndSign.
package com.tencent.soter.wrapper.wrap_task;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;

public class AuthenticationParam {
    private int scene;
    private Context context;
    private SoterFingerprintCanceller canceller;
    private IWrapGetChallengeStr getChallengeStr;
    private String prefilledChallenge;
    private IWrapUploadSignature uploadSignature;
    private SoterFingerprintStateCallback stateCallback;

    public int getScene() {
        return scene;
    }

    public Context getContext() {
        return context;
    }

    public SoterFingerprintCanceller getFingerprintCanceller() {
        return canceller;
    }

    public IWrapGetChallengeStr getIWrapGetChallengeStr() {
        return getChallengeStr;
    }

    public String getPrefilledChallenge() {
        return prefilledChallenge;
    }

    public IWrapUploadSignature getIWrapUploadSignature() {
        return uploadSignature;
    }

    public SoterFingerprintStateCallback getSoterFingerprintStateCallback() {
        return stateCallback;
    }

    public static class AuthenticationParamBuilder {
        private final AuthenticationParam param = new AuthenticationParam();

        public AuthenticationParamBuilder setScene(int scene) {
            param.scene = scene;
            return this;
        }

        public AuthenticationParamBuilder setContext(Context context) {
            param.context = context;
            return this;
        }

        public AuthenticationParamBuilder setFingerprintCanceller(SoterFingerprintCanceller canceller) {
            param.canceller = canceller;
            return this;
        }

        public AuthenticationParamBuilder setIWrapGetChallengeStr(IWrapGetChallengeStr getChallengeStr) {
            param.getChallengeStr = getChallengeStr;
            return this;
        }

        public AuthenticationParamBuilder setPrefilledChallenge(String challenge) {
            param.prefilledChallenge = challenge;
            return this;
        }

        public AuthenticationParamBuilder setIWrapUploadSignature(IWrapUploadSignature uploadSignature) {
            param.uploadSignature = uploadSignature;
            return this;
        }

        public AuthenticationParamBuilder setSoterFingerprintStateCallback(SoterFingerprintStateCallback callback) {
            param.stateCallback = callback;
            return this;
        }

        public AuthenticationParam build() {
            return param;
        }
    }
}
