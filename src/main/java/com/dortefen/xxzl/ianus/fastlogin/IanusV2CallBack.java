package com.dortefen.xxzl.ianus.fastlogin;

import android.os.Bundle;

/**
 * Result of a carrier one-tap call: code 0 is success, data carries what the passport login
 * needs.
 */
public interface IanusV2CallBack {
    void onResult(int code, String msg, String data, Bundle extra);
}
