// Stand-in for the SOTER fingerprint SDK: result of an authentication, with the signature on success.
package com.tencent.soter.wrapper.wrap_callback;

import com.tencent.soter.core.model.SoterSignatureResult;

public class SoterProcessAuthenticationResult extends SoterProcessResultBase<SoterSignatureResult> {
    public SoterProcessAuthenticationResult(int errCode, String errMsg, SoterSignatureResult signature) {
        super(errCode, errMsg, signature);
    }
}
