package com.dortefen.loginsdk.thirdapi.faceapi;

import android.os.Bundle;

/**
 * Face verification module that the host app injects through FaceVerifyProxy.setDelegate.
 */
public interface IFaceVerify {

    void start(Bundle bundle, CallBack callBack);

    String getFaceAppId();

    interface CallBack {
        void onResult(int resultCode, int verifyCode);
    }
}
