/*
 * Opens a QR-code scanning screen for a web page by starting the activity that handles the action
 * mis.intent.action.QRCode. No success reply is sent, because the screen is started without
 * waiting for a result.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

@Route(path = "meishi://qrcode/scanPage")
public class ScanPagePlugin extends AbsWebPlugin {

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        try {
            Intent intent = new Intent("mis.intent.action.QRCode");
            // startActivity throws ActivityNotFoundException when no activity handles the action;
            // the exception is caught and reported as -101.
            activity.startActivity(intent);
        } catch (Exception e) {
            callbackFail(-101, "未找到扫码组件");
        }
    }
}
