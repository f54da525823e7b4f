// Stand-in for the SOTER fingerprint SDK: asks the server whether this device model is supported.
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapGetSupportNet extends ISoterNetBaseWrapper<IWrapGetSupportNet.GetSupportResult> {
    class GetSupportRequest {
        public String requestJson;

        public GetSupportRequest(String requestJson) {
            this.requestJson = requestJson;
        }
    }

    class GetSupportResult {
        public boolean isSupport;

        public GetSupportResult(boolean isSupport) {
            this.isSupport = isSupport;
        }
    }
}
