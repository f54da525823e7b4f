/*
 * Route plugin through which the page stores the state of the login privacy checkbox. The
 * request's data must be a bare JSON boolean. The value is saved under
 * "is_login_checked_agree_rule", the key that LoginPrivacyAgreeServiceProvider reads, and an empty
 * success reply is then sent under the request id.
 */
package com.dortefen.android.college.ui.h5;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.misandroidjslibrary.JsDataCenter;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

@Route(path = "meishi://login/setPrivacyChecked")
public class LoginPrivacyCheckServiceProvider extends AbsWebPlugin {

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        JsonElement data = requestBean.data;

        // A string primitive also works: "TRUE" in any case gives true and any other text gives
        // false. An object or array throws, and null data fails here before anything is stored.
        boolean isCheckedAgree = data.getAsBoolean();

        SpHelper.getInstance().put("is_login_checked_agree_rule", Boolean.valueOf(isCheckedAgree), true);

        JsDataCenter.getInstance().onSuccess(requestBean.requestId, "", null);
    }
}
