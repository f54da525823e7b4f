/*
 * Holds either a logged-in user or an integer error code, depending on the constructor used; the
 * error constructor is package-private, so only this package builds failures.
 */
package com.dortefen.android.college.data.model;

import androidx.annotation.Nullable;

public class LoginResult {
    @Nullable
    private UserInfo success;
    @Nullable
    private Integer error;

    LoginResult(@Nullable Integer error) {
        this.error = error;
    }

    public LoginResult(@Nullable UserInfo success) {
        this.success = success;
    }

    @Nullable
    public UserInfo getSuccess() {
        return success;
    }

    @Nullable
    public Integer getError() {
        return error;
    }
}
