/*
 * Route plugin that opens the native login screen and returns to the web main page once login
 * reports success. onCreate launches LoginActivity for a result under REQUEST_LOGIN.
 * onActivityResult acts only when it sees that code together with RESULT_OK, so a cancelled login
 * or any other result leaves the current screen as it is.
 */
package com.dortefen.android.college.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.android.college.ui.login.LoginActivity;
import com.dortefen.android.college.ui.utils.RouterUtils;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.Log4Utils;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

@Route(path = "meishi://login/loginPage")
public class LoginServiceProvider extends AbsWebPlugin {

    /**
     * Request code that ties the login result back to this plugin; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int REQUEST_LOGIN = 10001;

    @Nullable
    @Override
    public void onCreate(@NonNull final Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
    }

    @Nullable
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log4Utils.e(LoginServiceProvider.class.getSimpleName(), "登录成功回调： " +"resultCode："+ resultCode + "  requestCode："+ requestCode);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN) {
            // Hides the soft keyboard before routing away, so it is not left up over the next
            // screen.
            hideKeyboard(activity);
            RouterUtils.goToWebMain(activity, "");
        }
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token stands for the whole window, so the keyboard is hidden whichever
        // view in it has focus; flag 0 adds no extra hide conditions.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
