/*
 * Scans a QR code and returns its text to a web page. onCreate starts the mis.intent.action.QRCode
 * activity for a result with ResultCallback set to true. onActivityResult then passes the QrResult
 * string back as codeResult. A launch failure reports -102, and any result other than OK reports
 * -101.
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

import java.util.HashMap;
import java.util.Map;

@Route(path = "meishi://qrcode/scanResult")
public class ScanResultPlugin extends AbsWebPlugin {
    /**
     * Request code that links the scanner's answer to this plugin; onActivityResult ignores other
     * codes.
     */
    private static int REQUEST_QRSCAN = 1001;

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        try {
            Intent intent = new Intent("mis.intent.action.QRCode");
            intent.putExtra("ResultCallback", true);
            // An exception at launch, such as no activity handling the action, is reported as
            // -102.
            activity.startActivityForResult(intent, REQUEST_QRSCAN);
        } catch (Exception e) {
            callbackFail(-102, "未找到扫码组件");
        }
    }

    @Nullable
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        if (REQUEST_QRSCAN == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // If the extra is absent, getStringExtra returns null and codeResult is sent as
                // null.
                String result = data.getStringExtra("QrResult");
                Map<String, Object> map = new HashMap<>();
                map.put("codeResult", result);
                callbackSuccess(map);
            } else {
                // Any result other than RESULT_OK, including the user backing out of the scanner,
                // reports -101.
                callbackFail(-101, "扫码失败");
            }
        }
    }
}
