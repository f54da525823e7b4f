/*
 * Keeps the signed-in user's profile in UserPrefs and a per-user login session row in
 * UserDataCenter. saveUserInfo first resets every profile preference through clearUserInfo and
 * writes the new values. It then builds a LoginSessionBean from the profile plus the PPU and
 * tickets held in TicketManager, and adds it to UserDataCenter. The token methods key that row by
 * the user id currently in UserPrefs, so the id must already be stored
 * (LoginInfoManager.saveLoginInfo stores it) before a token is read or written.
 */
package com.dortefen.loginsdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.database.UserDataCenter;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginSessionBean;
import com.dortefen.loginsdk.model.UserInfoBean;
import com.dortefen.loginsdk.model.ticket.TicketManager;

public class UserInfoManager {

    private Context mContext;

    private static class InstanceHolder {
        static UserInfoManager instance = new UserInfoManager();
    }

    /**
     * The holder class creates the instance lazily on first use. mContext is copied from
     * PassportSettings.appContext only while it is still null, so a null appContext on an early
     * call is picked up again on a later one.
     */
    public static UserInfoManager getInstance() {
        if (InstanceHolder.instance.mContext == null) {
            InstanceHolder.instance.mContext = PassportSettings.appContext;
        }
        return InstanceHolder.instance;
    }

    /**
     * Resets to the same defaults the UserPrefs getters use: "" for strings, false for flags and
     * -1 for gender. An empty bind head later reads back as null from getBindHead.
     */
    public void clearUserInfo() {
        UserPrefs.setBindHead("");
        UserPrefs.setUserName("");
        UserPrefs.setBirthday("");
        UserPrefs.setNickName("");
        UserPrefs.setBindWx(false);
        UserPrefs.setBindQq(false);
        UserPrefs.setBindTel(false);
        UserPrefs.setUserPhone("");
        UserPrefs.setUserFingerSupport(false);
        UserPrefs.setGender(-1);
        UserPrefs.setBindSina(false);
        UserPrefs.setUserPhone("");

    }

    /**
     * A null bean changes nothing. Clearing first matters for the fields written conditionally
     * below. For example, if the previous user had a verified phone and the new one does not,
     * isBindTel reads false and the phone reads "".
     */
    public void saveUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) return;
        clearUserInfo();

        int gender = userInfoBean.getSex();
        // Null or empty profile strings become "", so the preferences and the session row hold ""
        // rather than null.
        String avatar = TextUtils.isEmpty(userInfoBean.getFace()) ? "" : userInfoBean.getFace();
        String userName = TextUtils.isEmpty(userInfoBean.getName()) ? "" : userInfoBean.getName();
        String birthday = TextUtils.isEmpty(userInfoBean.getBirthday()) ? "" : userInfoBean.getBirthday();
        String nickName = TextUtils.isEmpty(userInfoBean.getNickname()) ? "" : userInfoBean.getNickname();
        String phone = userInfoBean.getMobile();
        boolean hasMobile = userInfoBean.isVerifiedMobile();
        boolean supportFingerPrint = userInfoBean.isUserSupportFinger();
        String userId = userInfoBean.getUserId();

        UserPrefs.setBindHead(avatar);
        UserPrefs.setUserName(userName);
        UserPrefs.setNickName(nickName);
        UserPrefs.setBirthday(birthday);
        UserPrefs.setBindWx(userInfoBean.isWeixinVerified());
        UserPrefs.setBindQq(userInfoBean.isQqVerified());
        UserPrefs.setBindSina(userInfoBean.isWeiboverified());
        if (hasMobile) {
            UserPrefs.setBindTel(true);
            UserPrefs.setUserPhone(phone);
        }
        UserPrefs.setUserFingerSupport(supportFingerPrint);
        UserPrefs.setGender(gender);
        if (!supportFingerPrint) {
            // 不支持指纹时清除本地的token
            clearToken();
        }

        String inputLoginName = userInfoBean.getInputLoginName();

        LoginSessionBean loginSessionBean = new LoginSessionBean();
        loginSessionBean.userId = userId;
        loginSessionBean.warnKey = inputLoginName;
        loginSessionBean.vcodeKey = "";
        loginSessionBean.data = avatar;
        loginSessionBean.userName = userName;
        // PPU and tickets come from TicketManager, so they reflect whatever was saved there before
        // this call, such as the tickets stored by LoginInfoManager.saveLoginInfo.
        loginSessionBean.ppu = TicketManager.getInstance().getTicket(PassportSettings.cookieDomain, "PPU");
        loginSessionBean.tickets = TicketManager.getInstance().getTicketsByBizPath(PassportSettings.siteCode);
        // The queued clearToken write may not have run yet, so a user without finger support gets
        // the cleared token in the saved row directly.
        loginSessionBean.token = supportFingerPrint ? getToken() : "";
        // expireTime is set to the current time in milliseconds at the moment of saving.
        loginSessionBean.expireTime = System.currentTimeMillis();
        // With no typed login name (null or empty), the session goes through addThirdUserInfo;
        // otherwise it goes through addUserInfo.
        if (TextUtils.isEmpty(inputLoginName)) {
            UserDataCenter.getInstance().addThirdUserInfo(loginSessionBean);
        } else {
            UserDataCenter.getInstance().addUserInfo(loginSessionBean);
        }
    }

    public String getBindHead() {
        return UserPrefs.getBindHead();
    }

    public void setBindHead(String bindHead) {
        UserPrefs.setBindHead(bindHead);
    }

    public void setGender(int gender) {
        UserPrefs.setGender(gender);
    }

    public void setBirthday(String birthday) {
        UserPrefs.setBirthday(birthday);
    }

    public String getNickName() {
        return UserPrefs.getNickName();
    }

    public void setNickName(String nickName) {
        UserPrefs.setNickName(nickName);
    }

    public String getUserName() {
        return UserPrefs.getUserName();
    }

    public void setUserName(String UserName) {
        UserPrefs.setUserName(UserName);
    }

    public String getUserPhone() {
        return UserPrefs.getUserPhone();
    }

    public boolean isBindQq() {
        return UserPrefs.isBindQq();
    }

    public boolean isBindWx() {
        return UserPrefs.isBindWx();
    }

    public boolean isBindSina() {
        return UserPrefs.isBindSina();
    }

    public boolean isBindTel() {
        return UserPrefs.isBindTel();
    }

    public void setHomeFinanceLogin(String HomeFinanceLogin) {
        UserPrefs.setHomeFinanceLogin(HomeFinanceLogin);
    }

    public int getGender() {
        return UserPrefs.getGender();
    }

    /**
     * Returns true only when a session row exists for the stored user id and its token is
     * non-empty.
     */
    public boolean hasToken() {
        LoginSessionBean loginUserInfoBean = UserDataCenter.getInstance().getUserInfo(UserPrefs.getUserId());
        if (loginUserInfoBean == null) return false;
        return !TextUtils.isEmpty(loginUserInfoBean.token);
    }

    public void clearToken() {
        UserDataCenter.getInstance().updateFingerToken(UserPrefs.getUserId(), "");
    }

    public void setToken(String token) {
        UserDataCenter.getInstance().updateFingerToken(UserPrefs.getUserId(), token);
    }

    /**
     * Looks up by the stored user id, the same key that setToken and clearToken write under.
     */
    public String getToken() {
        return UserDataCenter.getInstance().getFingerTokenByInputName(UserPrefs.getUserId());
    }

    public String getLastAccount() {
        return UserDataCenter.getInstance().getUserName();
    }
}
