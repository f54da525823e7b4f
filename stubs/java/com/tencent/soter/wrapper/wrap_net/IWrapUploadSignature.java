// Stand-in for the SOTER fingerprint SDK: uploads a signed challenge for the server to verify.
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapUploadSignature extends ISoterNetBaseWrapper<IWrapUploadSignature.UploadSignatureResult> {
    class UploadSignatureRequest {
        public String signatureJson;
        public String signatureData;
        public int signatureSaltLength;

        public UploadSignatureRequest(String signatureJson, String signatureData, int signatureSaltLength) {
            this.signatureJson = signatureJson;
            this.signatureData = signatureData;
            this.signatureSaltLength = signatureSaltLength;
        }
    }

    class UploadSignatureResult {
        public boolean isVerified;

        public UploadSignatureResult(boolean isVerified) {
            this.isVerified = isVerified;
        }
    }
}
