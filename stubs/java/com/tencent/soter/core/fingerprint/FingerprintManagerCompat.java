// Stand-in for the SOTER fingerprint SDK's FingerprintManagerCompat: reads Android's fingerprint state.
package com.tencent.soter.core.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class FingerprintManagerCompat {
    private final FingerprintManager manager;

    private FingerprintManagerCompat(Context context) {
        manager = context == null ? null : (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat(context);
    }

    public boolean isHardwareDetected() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean hasEnrolledFingerprints() {
        try {
            return isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
}
