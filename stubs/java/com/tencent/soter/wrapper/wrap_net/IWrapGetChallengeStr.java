// Stand-in for the SOTER fingerprint SDK: fetches the challenge to sign from the server.
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapGetChallengeStr extends ISoterNetBaseWrapper<IWrapGetChallengeStr.GetChallengeResult> {
    class GetChallengeRequest {
    }

    class GetChallengeResult {
        public String challenge;

        public GetChallengeResult(String challenge) {
            this.challenge = challenge;
        }
    }
}
