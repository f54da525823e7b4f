/*
 * Route plugin that records the user's agreement to the privacy terms. It ignores the request's
 * data and always stores true under "is_agree_rule", the key that GetIsAgreePrivacyServiceProvider
 * reads. It then replies success with no payload under the request id.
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

@Route(path = "meishi://app/agreePrivacy")
public class SetAgreePrivacyServiceProvider extends AbsWebPlugin {

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        SpHelper.getInstance().put("is_agree_rule", Boolean.valueOf(true), true);
        JsDataCenter.getInstance().onSuccess(requestBean.requestId, null, null);
    }
}
