/*
 * Registers the app module's routes by filling a map supplied by the caller, which maps route
 * strings to classes. handle adds ten entries and does nothing else. The targets include service
 * providers for login, logout, browser opening, app exit and privacy-agreement state. They also
 * include a login activity and an SMS-code fragment, so whatever reads the map must handle both
 * kinds of class.
 */
package com.dortefen.mis.router.apt;

import com.dortefen.android.college.route.LoginServiceProvider;
import com.dortefen.android.college.route.LogoutServiceProvider;
import com.dortefen.android.college.route.OpenBrowserServiceProvider;
import com.dortefen.android.college.ui.h5.AppExitServiceProvider;
import com.dortefen.android.college.ui.h5.GetIsAgreePrivacyServiceProvider;
import com.dortefen.android.college.ui.h5.LoginPrivacyAgreeServiceProvider;
import com.dortefen.android.college.ui.h5.LoginPrivacyCheckServiceProvider;
import com.dortefen.android.college.ui.h5.SetAgreePrivacyServiceProvider;
import com.dortefen.android.college.ui.login.LoginActivity;
import com.dortefen.android.college.ui.login.smscode.SMSCodeFragment;
import com.dortefen.mobile.middle.mis.base.route.table.RouteTable;

import java.util.Map;

public class AppRouteTable implements RouteTable {


    @Override
    public void handle(Map<String, Class<?>> targetRouter) {
        // Map.put replaces any earlier entry with the same key, so a key also registered by
        // another table keeps whichever class was put last.
        targetRouter.put("meishi://wb_college/browser", OpenBrowserServiceProvider.class);
        targetRouter.put("meishi://login/loginPage", LoginServiceProvider.class);
        targetRouter.put("meishi://app/agreePrivacy", SetAgreePrivacyServiceProvider.class);
        targetRouter.put("meishi://login", LoginActivity.class);
        targetRouter.put("meishi://app/isPrivacyAgreed", GetIsAgreePrivacyServiceProvider.class);
        targetRouter.put("meishi://login/sms_code", SMSCodeFragment.class);
        targetRouter.put("meishi://app/exit", AppExitServiceProvider.class);
        targetRouter.put("meishi://login/setPrivacyChecked", LoginPrivacyCheckServiceProvider.class);
        targetRouter.put("meishi://login/logout", LogoutServiceProvider.class);
        targetRouter.put("meishi://login/isCheckedPrivacy", LoginPrivacyAgreeServiceProvider.class);
    }
}
