// Stand-in for the SOTER fingerprint SDK: result callback of a SOTER process.
package com.tencent.soter.wrapper.wrap_callback;

import androidx.annotation.NonNull;

public interface SoterProcessCallback<T extends SoterProcessResultBase> {
    void onResult(@NonNull T result);
}
