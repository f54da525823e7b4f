/*
 * Routable provider contract for the IM connection around login: a splash-start hook, a connect
 * call taking a view, Handler, uid and token, and user reset and database refresh hooks.
 */
package com.dortefen.mobile.router_base.im;

import android.os.Handler;

import com.dortefen.mobile.base.app.BaseView;
import com.dortefen.mobile.middle.mis.base.route.IProvider;

public interface IConnectImService extends IProvider {

        void onLoginSplashStart();

        void onConnectToIm(BaseView baseView, Handler handler, String uid, String token);

        void onShouldResetImUser();

        void onShouldRefreshUserToDb();


}
