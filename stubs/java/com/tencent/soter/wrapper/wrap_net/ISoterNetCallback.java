// Stand-in for the SOTER fingerprint SDK: end of a network step (null when it failed).
package com.tencent.soter.wrapper.wrap_net;

public interface ISoterNetCallback<T> {
    void onNetEnd(T result);
}
