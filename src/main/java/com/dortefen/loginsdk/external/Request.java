package com.dortefen.loginsdk.external;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a caller asks the login SDK for: an operate code and a Bundle of parameters. It travels in
 * the Intent extra "request" to the screen that serves it.
 */
public class Request implements Parcelable {

    public static final String KEY_JUMP_LOGIN_URL = "com.dortefen:loginsdk:jump_login_url";
    public static final String KEY_JUMP_LOGIN_TITLE = "com.dortefen:loginsdk:jump_login_title";
    public static final String KEY_PHONE_NUMBER = "com.dortefen:loginsdk:phone_number";
    public static final String KEY_REGIST_ENABLE = "com.dortefen:loginsdk:regist_enable";
    public static final String KEY_ACCOUNT_LOGIN_SWITCH_ENABLE = "com.dortefen:loginsdk:account_login_switch_enable";

    private final int operate;
    private final Bundle params;

    private Request(int operate, Bundle params) {
        this.operate = operate;
        this.params = params;
    }

    public int getOperate() {
        return operate;
    }

    /**
     * Never null.
     */
    public Bundle getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "Request{operate=" + operate + ", params=" + params + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operate);
        dest.writeBundle(params);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            int operate = source.readInt();
            Bundle params = source.readBundle(Request.class.getClassLoader());
            return new Request(operate, params != null ? params : new Bundle());
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    public static class Builder {
        private int operate;
        private final Bundle params = new Bundle();

        public Builder setOperate(int operate) {
            this.operate = operate;
            return this;
        }

        /**
         * Copies the entries of extra into the params; null is ignored.
         */
        public Builder setExtra(Bundle extra) {
            if (extra != null) {
                params.putAll(extra);
            }
            return this;
        }

        public Builder setJumpLoginUrl(String url) {
            params.putString(KEY_JUMP_LOGIN_URL, url);
            return this;
        }

        public Builder setJumpLoginTitle(String title) {
            params.putString(KEY_JUMP_LOGIN_TITLE, title);
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            params.putString(KEY_PHONE_NUMBER, phoneNumber);
            return this;
        }

        public Builder setRegistEnable(boolean enable) {
            params.putBoolean(KEY_REGIST_ENABLE, enable);
            return this;
        }

        public Builder setAccountLoginSwitchEnable(boolean enable) {
            params.putBoolean(KEY_ACCOUNT_LOGIN_SWITCH_ENABLE, enable);
            return this;
        }

        public Request create() {
            return new Request(operate, new Bundle(params));
        }
    }
}
