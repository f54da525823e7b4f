/*
 * Route plugin that logs the account out through LoginClient. When the SDK reports that logout has
 * finished, it clears the saved token, resets UserManager and returns to the web main page. The
 * callback is registered before logoutAccount is called so that the finish event is not missed,
 * and it unregisters itself when it first fires.
 */
package com.dortefen.android.college.route;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortefen.android.college.data.UserManager;
import com.dortefen.android.college.ui.utils.RouterUtils;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

@Route(path = "meishi://login/logout")
public class LogoutServiceProvider extends AbsWebPlugin {

    @Override
    public void onCreate(@NonNull final Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        LoginClient.register(new SimpleLoginCallback() {
            @Override
            public void onLogoutFinished(boolean success, String msg) {
                super.onLogoutFinished(success, msg);
                // One answer per page call: a later logout registers its own callback.
                LoginClient.unregister(this);
                // The steps below run whether success is true or false, so the token is blanked
                // and the user reset either way; only the toast text differs.
                ToastUtils.showToast(msg);
                SpHelper.getInstance(BaseApplication.getAppContext()).put("token", "", false);
                UserManager.getInstance().onUserLogout();
                RouterUtils.goToWebMain(activity, "");
            }
        });
        LoginClient.logoutAccount();
    }
}
