/*
 * Variant of DefaultConfig that runs on SimpleWebLogic when built from a Builder and declares its
 * own CREATOR, so parcelled instances are rebuilt as SimpleConfig.
 */
package com.dortefen.mobile.plugin.weblib.webview.commonconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.mobile.plugin.weblib.weblogic.SimpleWebLogic;

public class SimpleConfig extends DefaultConfig implements Parcelable {
    public SimpleConfig(Builder builder) {
        super(builder);
        // Replaces whatever logic the builder carried; the Parcel constructor instead keeps the
        // logic that was parcelled.
        this.mWebLogic = new SimpleWebLogic();
    }

    public SimpleConfig() {
    }

    public SimpleConfig(Parcel in) {
        super(in);
    }

    public static final Creator<SimpleConfig> CREATOR = new Creator<SimpleConfig>() {
        @Override
        public SimpleConfig createFromParcel(Parcel in) {
            return new SimpleConfig(in);
        }

        @Override
        public SimpleConfig[] newArray(int size) {
            return new SimpleConfig[size];
        }
    };
}
