// Stand-in for the SOTER fingerprint SDK: result without extra data.
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessNoExtResult extends SoterProcessResultBase<Object> {
    public SoterProcessNoExtResult(int errCode, String errMsg) {
        super(errCode, errMsg, null);
    }
}
