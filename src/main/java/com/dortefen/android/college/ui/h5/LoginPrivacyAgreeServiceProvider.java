/*
 * Route plugin that tells the page whether the login screen's privacy checkbox was last saved as
 * checked. It reads "is_login_checked_agree_rule" from SpHelper, which is false if never stored.
 * It replies through JsDataCenter under the request id with {"isChecked":"true"} or "false".
 * LoginPrivacyCheckServiceProvider writes this key.
 */
package com.dortefen.android.college.ui.h5;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.misandroidjslibrary.JsDataCenter;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

import java.util.HashMap;

@Route(path = "meishi://login/isCheckedPrivacy")
public class LoginPrivacyAgreeServiceProvider extends AbsWebPlugin {

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        boolean isChecked = SpHelper.getInstance().getBoolean("is_login_checked_agree_rule", false);
        HashMap<String, String> map = new HashMap<>();
        map.put("isChecked", String.valueOf(isChecked));
        // The request id pairs this reply with the page's pending call.
        JsDataCenter.getInstance().onSuccess(requestBean.requestId, null, map);
    }
}
