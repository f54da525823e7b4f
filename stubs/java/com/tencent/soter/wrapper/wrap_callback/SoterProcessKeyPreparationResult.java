// Stand-in for the SOTER fingerprint SDK: result without extra data.
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessKeyPreparationResult extends SoterProcessResultBase<Object> {
    public SoterProcessKeyPreparationResult(int errCode, String errMsg) {
        super(errCode, errMsg, null);
    }
}
