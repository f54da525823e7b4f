package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;

import java.lang.ref.WeakReference;

/**
 * Base of the login presenters: the host activity (held weakly), the UI actions registered per
 * key, and the mapping of passport answers into (success, bean) pairs.
 */
public abstract class LoginRxBasePresenter {

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private final SparseArray<UIAction> actions = new SparseArray<>();
    private Object attached;
    private Bundle arguments;

    protected LoginImageVerifyHelper mLoginImageVerifyHelper = new LoginImageVerifyHelper();

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * A Context that is not an Activity leaves no activity set.
     */
    public void setActivity(Context context) {
        setActivity(context instanceof Activity ? (Activity) context : null);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    protected boolean activityValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    /**
     * The Request that started the host activity (Intent extra "request"), or null.
     */
    public Request getLoginRequest() {
        Activity activity = getActivity();
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        try {
            return activity.getIntent().getParcelableExtra("request");
        } catch (Exception e) {
            return null;
        }
    }

    public Request mockRequest(int operate) {
        return new Request.Builder().setOperate(operate).create();
    }

    public void attach(Object target) {
        attached = target;
    }

    /**
     * Ends the presenter: onExit runs, and the attached object and actions are dropped.
     */
    public void detach() {
        onExit();
        attached = null;
        actions.clear();
    }

    public void onExit() {
    }

    public void bindData(Bundle bundle) {
        arguments = bundle;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void addActionWith(int key, UIAction<?> action) {
        actions.put(key, action);
    }

    @SuppressWarnings("unchecked")
    public void callActionWith(int key, Object value) {
        UIAction action = actions.get(key);
        if (action != null) {
            action.onUpdateUIElements(value);
        }
    }

    public Pair<Boolean, PassportCommonBean> mapResponse(boolean success, PassportCommonBean bean) {
        return new Pair<>(success, bean);
    }

    public Pair<Boolean, PassportCommonBean> mapLoginData(boolean success, PassportCommonBean bean) {
        return mapResponse(success, bean);
    }

    /**
     * Success only for code 0. An answer that asks for an image code or the slider check shows it;
     * the presenter's image listener gets the user's answer.
     */
    protected Pair<Boolean, PassportCommonBean> checkCode(PassportCommonBean bean) {
        if (bean != null && !bean.isSucc() && bean.isImageVerifyCode() && activityValid()) {
            mLoginImageVerifyHelper.showImageVerify(getActivity(), bean.getVcodekey(), bean.getMsg());
        } else if (bean != null && !bean.isSucc() && bean.isSliderVerifyCode() && activityValid()) {
            mLoginImageVerifyHelper.showSliderVerify(getActivity(), bean.getActionBean().getSliderScid(),
                    bean.getActionBean().getSliderToken());
        }
        return mapResponse(bean != null && bean.isSucc(), bean);
    }
}
