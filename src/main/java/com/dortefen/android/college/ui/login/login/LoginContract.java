/*
 * Pairs the phone-entry screen with its presenter: the presenter requests an SMS code for a number
 * and, on success, calls goNext with the token code that the SMS code screen needs.
 */
package com.dortefen.android.college.ui.login.login;

import android.app.Activity;

import com.dortefen.mobile.base.app.support.mvp.BasePresenter;
import com.dortefen.mobile.base.app.support.mvp.BaseView;

public interface LoginContract {

    interface View extends BaseView {

        void goNext(String tokenCode);

        void showToast(String msg);

        Activity getCurActivity();

    }

    interface Presenter extends BasePresenter {

        void getSMSCode(String phone);

        void hide(boolean hide);

        String getSMSTokenCode();
    }
}
