// Stand-in for the SOTER fingerprint SDK: uploads a public key (app key or auth key) with its signature.
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapUploadKeyNet extends ISoterNetBaseWrapper<IWrapUploadKeyNet.UploadResult> {
    class UploadRequest {
        public String mKeyJson;
        public String mKeyJsonSignature;

        public UploadRequest(String keyJson, String keyJsonSignature) {
            mKeyJson = keyJson;
            mKeyJsonSignature = keyJsonSignature;
        }
    }

    class UploadResult {
        public boolean mIsKeyValid;

        public UploadResult(boolean isKeyValid) {
            mIsKeyValid = isKeyValid;
        }
    }
}
