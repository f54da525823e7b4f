// Stand-in for the SOTER fingerprint SDK: cancels a running fingerprint authentication.
package com.tencent.soter.wrapper.wrap_fingerprint;

import android.os.CancellationSignal;

public class SoterFingerprintCanceller {
    private final CancellationSignal signal = new CancellationSignal();
    private Runnable onCancel;

    public CancellationSignal getSignal() {
        return signal;
    }

    public void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public boolean isCancelled() {
        return signal.isCanceled();
    }

    public void asyncCancelFingerprintAuthentication() {
        if (signal.isCanceled()) {
            return;
        }
        signal.cancel();
        if (onCancel != null) {
            onCancel.run();
        }
    }
}
