/*
 * Forwards face verification to one IFaceVerify injected through setDelegate and kept in a static
 * field, so every proxy instance shares it. Without a delegate, start answers the callback itself
 * with 3 and -1, and getFaceAppId returns null.
 */
package com.dortefen.loginsdk.thirdapi.faceapi;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 人脸认证代理类
 */
public class FaceVerifyProxy implements IFaceVerify {

    /**
     * volatile, so a delegate set on one thread is seen by calls made on another.
     */
    private static volatile IFaceVerify delegate;

    public static void setDelegate(IFaceVerify delegate) {
        FaceVerifyProxy.delegate = delegate;
    }

    public static boolean isInject() {
        return delegate != null;
    }

    @Override
    public void start(@NonNull Bundle bundle, @NonNull CallBack back) {
        // Read once into a local, so the null check and the forwarded call use the same reference
        // even if setDelegate runs in between.
        IFaceVerify delegate = FaceVerifyProxy.delegate;
        if (delegate == null) {
            back.onResult(3, -1);
        } else {
            delegate.start(bundle, back);
        }
    }

    @Override
    public String getFaceAppId() {
        IFaceVerify delegate = FaceVerifyProxy.delegate;
        if (delegate != null) {
            return delegate.getFaceAppId();
        }
        return null;
    }
}
