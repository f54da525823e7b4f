/*
 * Closes a login Activity once login completes. If the Activity is still reachable, it returns the
 * loading view to normal, optionally opens a follow-up Activity, and then finishes the current
 * one. The follow-up is named by a class name stored in the Request's params under the jump key,
 * is started in the same package, and receives the LoginSDKBean under that same key.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.ref.WeakReference;

/**
 * 关闭登录页面，并进行登录回跳
 *
 */
@Deprecated
public class LoginFinisher {

    WeakReference<Activity> mActivity;
    Request mRequest;
    RequestLoadingView mLoadingView;
    LoginSDKBean loginBean;

    public LoginFinisher(Activity activity,RequestLoadingView loadingView,Request request,LoginSDKBean loginSDKBean) {
        this.mActivity = new WeakReference<>(activity);
        this.mLoadingView = loadingView;
        this.mRequest = request;
        this.loginBean=loginSDKBean;
    }

    /**
     * 关闭登录页面，进行登录成功之后的跳转
     */
    public void dismiss(){
        if(mActivity.get()!=null){
            Activity instance = mActivity.get();
            LOGGER.log("dismiss ui components");
            if(mLoadingView!=null){
                mLoadingView.stateToNormal();
            }
            // mRequest is dereferenced without a check, so the constructor must be given a
            // non-null Request.
            String finishJumpProtocol = mRequest.getParams().getString("com.dortefen:loginsdk:login_finish_jump");
            LOGGER.log("finishJumpProtocol:" + finishJumpProtocol);
            if(!TextUtils.isEmpty(finishJumpProtocol)){
                try {
                    Intent intent = new Intent();
                    intent.setClassName(instance.getPackageName(),finishJumpProtocol);
                    intent.putExtra("com.dortefen:loginsdk:login_finish_jump",loginBean);
                    instance.startActivity(intent);
                    LOGGER.log("login success jump:" + finishJumpProtocol);
                } catch (Exception e) {
                    LOGGER.log("login success jump with exception", e);
                }
            }
            instance.finish();
        }
    }

}
