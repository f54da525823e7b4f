// Stand-in for the SOTER fingerprint SDK: parameters of SoterWrapperApi.init.
package com.tencent.soter.wrapper.wrap_task;

import com.tencent.soter.wrapper.wrap_net.IWrapGetSupportNet;

public class InitializeParam {
    private IWrapGetSupportNet getSupportNetWrapper;
    private int[] scenes = new int[0];

    public IWrapGetSupportNet getGetSupportNetWrapper() {
        return getSupportNetWrapper;
    }

    public static class InitializeParamBuilder {
        private final InitializeParam param = new InitializeParam();

        public InitializeParamBuilder setGetSupportNetWrapper(IWrapGetSupportNet wrapper) {
            param.getSupportNetWrapper = wrapper;
            return this;
        }

        public InitializeParamBuilder setScenes(int... scenes) {
            param.scenes = scenes;
            return this;
        }

        public InitializeParam build() {
            return param;
        }
    }
}
