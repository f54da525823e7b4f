/*
 * Pairs the SMS code screen with its presenter, which logs in with the typed code, resends codes
 * and stops the view's countdown through detach(true).
 */
package com.dortefen.android.college.ui.login.smscode;

import android.app.Activity;

import com.dortefen.mobile.base.app.support.mvp.BasePresenter;
import com.dortefen.mobile.base.app.support.mvp.BaseView;

public interface SMSCodeContract {

    interface View extends BaseView {
        void detach(boolean isDetach);

        Activity getCurActivity();

        void setPhoneNumber(String phoneNumber);

    }

    interface Presenter extends BasePresenter {

        void getSMSCode();
        void hide(boolean hide);

        void login(String code);
    }
}
