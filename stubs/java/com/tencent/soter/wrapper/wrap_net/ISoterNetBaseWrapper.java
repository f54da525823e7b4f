// Stand-in for the SOTER fingerprint SDK: a network step the app supplies (request in, result to the callback); the request comes raw, as the app's steps take it.
package com.tencent.soter.wrapper.wrap_net;

public interface ISoterNetBaseWrapper<Resp> {
    void setRequest(Object request);

    void setCallback(ISoterNetCallback<Resp> callback);

    void execute();
}
