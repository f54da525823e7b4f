/*
 * Route plugin that answers the page's question of whether the user has agreed to the privacy
 * terms. It reads the "is_agree_rule" flag from SpHelper, which defaults to false if it was never
 * saved. It replies through JsDataCenter under the request id with a map such as
 * {"isAgreed":"true"}. SetAgreePrivacyServiceProvider writes the flag this reads.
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

@Route(path = "meishi://app/isPrivacyAgreed")
public class GetIsAgreePrivacyServiceProvider extends AbsWebPlugin {

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        boolean isAgreeRule = SpHelper.getInstance().getBoolean("is_agree_rule", false);
        HashMap<String, String> map = new HashMap<>();
        // The value is sent as the string "true" or "false", not as a JSON boolean.
        map.put("isAgreed", String.valueOf(isAgreeRule));
        JsDataCenter.getInstance().onSuccess(requestBean.requestId, null, map);
    }
}
