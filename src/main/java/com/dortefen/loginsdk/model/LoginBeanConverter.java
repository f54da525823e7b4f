/*
 * Builds the LoginSDKBean results handed to login callers from three sources: a decoded
 * UserInfoBean with a full profile, any other PassportCommonBean carrying only session fields, or
 * a bare error or retry message. Each factory stamps the bean with the Request and derives
 * requestType from it, so the request travels with every result. Profile fields that the source
 * cannot supply get placeholders: empty strings, -1 for integers and false for flags.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.external.Request;

public class LoginBeanConverter {

    /**
     * Copies every profile field and the shared session fields from the decoded user info; a null
     * userInfo yields null, so callers must handle a missing result.
     */
    public static LoginSDKBean toLoginBean(UserInfoBean userInfo, Request mRequest) {

        if (null == userInfo) {
            return null;
        }

        LoginSDKBean loginBean = new LoginSDKBean();

        loginBean.aboutTime = userInfo.getAboutTime();
        loginBean.address = userInfo.getAddress();
        loginBean.birthday = userInfo.getBirthday();
        loginBean.credit = userInfo.getCredit();
        loginBean.email = userInfo.getEmail();
        loginBean.extend = userInfo.getExtend();
        loginBean.face = userInfo.getFace();
        loginBean.homeTownID = userInfo.getHomeTownID();
        loginBean.lastUpdateTime = userInfo.getLastUpdateTime();
        loginBean.liveLocation = userInfo.getLiveLocation();
        loginBean.livePlace = userInfo.getLivePlace();
        loginBean.locked = userInfo.isLocked();
        loginBean.loginCity = userInfo.getLoginCity();
        loginBean.loginIP = userInfo.getLoginIP();
        loginBean.loginSource = userInfo.getLoginSource();
        loginBean.msn = userInfo.getMsn();
        loginBean.name = userInfo.getName();
        loginBean.nickname = userInfo.getNickname();
        loginBean.phone = userInfo.getPhone();
        loginBean.postZip = userInfo.getPostZip();
        loginBean.qq = userInfo.getQq();
        loginBean.qqverified = userInfo.isQqVerified();
        loginBean.realName = userInfo.getRealName();
        loginBean.registCityID = userInfo.getRegistCityID();
        loginBean.registIP = userInfo.getRegistIP();
        loginBean.registSource = userInfo.getRegistSource();
        loginBean.sex = userInfo.getSex();
        loginBean.verifyBussiness = userInfo.isVerifyBussiness();
        loginBean.verifyEmail = userInfo.isVerifyEmail();
        loginBean.verifyFace = userInfo.isVerifyFace();
        loginBean.verifiedmobile = userInfo.isVerifiedMobile();
        loginBean.verifyRealName = userInfo.isVerifyRealName();
        loginBean.weixinverified = userInfo.isWeixinVerified();
        loginBean.weiboverified = userInfo.isWeiboverified();
        loginBean.workLocationID = userInfo.getWorkLocationID();
        loginBean.workPlace = userInfo.getWorkPlace();
        loginBean.isVip = userInfo.isVip();
        loginBean.isQianGui = userInfo.isQianGui();
        loginBean.hasMoney = userInfo.isHasMoneyAccount();

        loginBean.data = userInfo.getData();
        // Both warnkey and token are filled from getToken().
        loginBean.warnkey = userInfo.getToken();
        loginBean.vcodekey = userInfo.getVcodekey();
        loginBean.userId = userInfo.getUserId();
        loginBean.code = userInfo.getCode();
        loginBean.msg = userInfo.getMsg();
        // errorMsg repeats msg here; only createErrorBean keeps the two apart.
        loginBean.errorMsg = userInfo.getMsg();
        loginBean.token = userInfo.getToken();
        loginBean.mobile = userInfo.getMobile();
        loginBean.ppu = userInfo.getPpu();
        loginBean.tickets = userInfo.getTickets();
        // Without a Request the type falls back to 1; otherwise the request's own operation code
        // is used.
        loginBean.requestType = mRequest == null ? 1 : mRequest.getOperate();
        loginBean.mRequest = mRequest;
        loginBean.isreg = userInfo.getIsreg();
        // Only this path marks the bean as holding user info; the other factories leave that flag
        // at the bean's initial value.
        loginBean.setHasUserInfo(true);

        return loginBean;
    }

    /**
     * Overloads are chosen at compile time, so a UserInfoBean passed through a PassportCommonBean
     * reference lands here; the instanceof check reroutes it to the full copy instead of losing
     * its profile fields.
     */
    public static LoginSDKBean toLoginBean(PassportCommonBean t, Request mRequest) {
        if (null == t) {
            return null;
        }

        if(t instanceof UserInfoBean){
            return toLoginBean((UserInfoBean) t,mRequest);
        }

        LoginSDKBean loginBean = new LoginSDKBean();

        loginBean.data = t.getData();
        loginBean.warnkey = t.getToken();
        loginBean.vcodekey = t.getVcodekey();
        loginBean.userId = t.getUserId();
        loginBean.code = t.getCode();
        loginBean.msg = t.getMsg();
        loginBean.errorMsg = t.getMsg();
        loginBean.token = t.getToken();
        loginBean.mobile = t.getMobile();
        loginBean.ppu = t.getPpu();
        loginBean.tickets = t.getTickets();

        // 设置默认值
        loginBean.aboutTime = "";
        // Placeholders follow one scheme: strings empty, numeric IDs, credit and sex -1, flags
        // false; a caller checking for -1 can tell a reply without profile data from a decoded
        // profile.
        loginBean.address = "";
        loginBean.birthday = "";
        loginBean.credit = -1;
        loginBean.email = "";
        loginBean.extend = "";
        loginBean.face = "";
        loginBean.homeTownID = -1;
        loginBean.lastUpdateTime = "";
        loginBean.liveLocation = -1;
        loginBean.livePlace = "";
        loginBean.locked = false;
        loginBean.loginCity = -1;
        loginBean.loginIP = "";
        loginBean.loginSource = "";
        loginBean.msn = "";
        loginBean.name = "";
        loginBean.nickname = "";
        loginBean.phone = "";
        loginBean.postZip = "";
        loginBean.qq = "";
        loginBean.qqverified = false;
        loginBean.realName = "";
        loginBean.registCityID = -1;
        loginBean.registIP = "";
        loginBean.registSource = "";
        loginBean.sex = -1;
        loginBean.verifyBussiness = false;
        loginBean.verifyEmail = false;
        loginBean.verifyFace = false;
        loginBean.verifiedmobile = false;
        loginBean.verifyRealName = false;
        loginBean.weixinverified = false;

        loginBean.workLocationID = -1;
        loginBean.workPlace = "";
        loginBean.isVip = false;
        loginBean.isQianGui = false;
        loginBean.hasMoney = false;

        loginBean.requestType = mRequest == null ? 1 : mRequest.getOperate();
        loginBean.mRequest = mRequest;
        // isreg is still taken from the reply, since it belongs to the common bean rather than the
        // profile.
        loginBean.isreg = t.getIsreg();

        return loginBean;
    }

    /**
     * Builds a failure result that carries no server data: code is fixed at -999 and the text goes
     * into msg, while errorMsg is left empty, unlike the converters where errorMsg mirrors msg.
     * tickets and isreg are not assigned here.
     */
    public static LoginSDKBean createErrorBean(String errorMsg, Request mRequest) {

        LoginSDKBean loginBean = new LoginSDKBean();
        loginBean.msg = errorMsg;

        loginBean.data = "";
        loginBean.warnkey = "";
        loginBean.vcodekey = "";
        loginBean.userId = "";
        loginBean.code = -999;
        loginBean.errorMsg = "";
        loginBean.token = "";
        loginBean.mobile = "";
        loginBean.ppu = "";

        loginBean.aboutTime = "";
        loginBean.address = "";
        loginBean.birthday = "";
        loginBean.credit = -1;
        loginBean.email = "";
        loginBean.extend = "";
        loginBean.face = "";
        loginBean.homeTownID = -1;
        loginBean.lastUpdateTime = "";
        loginBean.liveLocation = -1;
        loginBean.livePlace = "";
        loginBean.locked = false;
        loginBean.loginCity = -1;
        loginBean.loginIP = "";
        loginBean.loginSource = "";
        loginBean.msn = "";
        loginBean.name = "";
        loginBean.nickname = "";
        loginBean.phone = "";
        loginBean.postZip = "";
        loginBean.qq = "";
        loginBean.qqverified = false;
        loginBean.realName = "";
        loginBean.registCityID = -1;
        loginBean.registIP = "";
        loginBean.registSource = "";
        loginBean.sex = -1;
        loginBean.verifyBussiness = false;
        loginBean.verifyEmail = false;
        loginBean.verifyFace = false;
        loginBean.verifiedmobile = false;
        loginBean.verifyRealName = false;
        loginBean.weixinverified = false;

        loginBean.workLocationID = -1;
        loginBean.workPlace = "";
        loginBean.isVip = false;
        loginBean.isQianGui = false;
        loginBean.hasMoney = false;

        // The error bean still records the Request, so a caller can match the failure to the
        // operation that produced it.
        loginBean.requestType = mRequest == null ? 1 : mRequest.getOperate();
        loginBean.mRequest = mRequest;

        return loginBean;
    }

    /**
     * Builds a minimal result with code 101 and the given message; only code, msg, requestType and
     * mRequest are assigned, so every other field keeps LoginSDKBean's own initial value rather
     * than the placeholders used above.
     */
    public static LoginSDKBean createRetryBean(String retryMsg, Request mRequest) {
        LoginSDKBean retryBean = new LoginSDKBean();
        retryBean.code = 101;
        retryBean.msg = retryMsg;
        retryBean.requestType = mRequest == null ? 1 : mRequest.getOperate();
        retryBean.mRequest = mRequest;
        return retryBean;
    }
}
