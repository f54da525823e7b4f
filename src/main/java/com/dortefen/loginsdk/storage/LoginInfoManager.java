package com.dortefen.loginsdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.ticket.TicketManager;

public class LoginInfoManager {

    private final String TAG = "LoginInfoManager";

    private Context mContext;

    private static class InstanceHolder {
        static LoginInfoManager instance = new LoginInfoManager();
    }

    /**
     * mContext is filled from PassportSettings.appContext on the first call that finds it null, so
     * calls made before appContext is set leave it null until a later call.
     */
    public static LoginInfoManager getInstance() {
        if (InstanceHolder.instance.mContext == null) {
            InstanceHolder.instance.mContext = PassportSettings.appContext;
        }
        return InstanceHolder.instance;
    }

    public void clearLoginInfo() {
        UserPrefs.setUserId("");
        UserPrefs.setLogin(false);
        TicketManager.getInstance().clearAll();
    }

    /**
     * Counts as logged in if any one of these is present, checked in this order: a non-empty
     * ticket list, a non-empty account list, a non-empty PPU. A null bean is never logged in.
     */
    private  boolean hasTicket(PassportCommonBean bean){
        if(null == bean){//参数为空
            return false;
        }else if(null != bean.getTickets() && !bean.getTickets().isEmpty()) {//ticket相关判断
            return true;
        }else if(null == bean.getTickets() || bean.getTickets().isEmpty()) {
            LOGGER.d(TAG,"hasTicket:tickets is null");
        }

        if(null != bean.getAccounts() && !bean.getAccounts().isEmpty()) {//account相关判断
            return true;
        }else if(null == bean.getAccounts() || bean.getAccounts().isEmpty()){
            LOGGER.d(TAG,"hasTicket:accountBeans is null");
        }

        if(!TextUtils.isEmpty(bean.getPpu())){//ppu相关判断
            return true;
        }else {
            LOGGER.d(TAG, "hasTicket:PPU is null");
        }

        return false;
    }

    /**
     * The bean's tickets are saved to TicketManager, then its ticket list, and its PPU when
     * siteCode is "58", are read back from there before the check. The user id is stored only
     * when logged in and non-empty; otherwise the earlier id stays. A null bean stores the login
     * flag as false.
     */
    public void saveLoginInfo(PassportCommonBean afterBindBean) {

        if (null != afterBindBean){
            // The bean's own tickets are stored first, so the reads below see this login.
            TicketManager.getInstance().saveAccountData(afterBindBean.getActionBean());
            //添加逻辑，将账号系统参数保存过去
            if (PassportSettings.siteCode.equalsIgnoreCase("58")){
                afterBindBean.setPpu(TicketManager.getInstance().getTicket(PassportSettings.cookieDomain, "PPU"));
            }
            afterBindBean.setTicketArray(TicketManager.getInstance().getTicketsByBizPath(PassportSettings.siteCode));
        }

        boolean isLogin = hasTicket(afterBindBean);
        if (isLogin&&!TextUtils.isEmpty(afterBindBean.getUserId())) {
            UserPrefs.setUserId(afterBindBean.getUserId());
        }else {
            LOGGER.d("LoginInfoManager", "未设置UserId:isLogin :" + isLogin + "   userId:" + (afterBindBean == null ? null : afterBindBean.getUserId()));
        }
        UserPrefs.setLogin(isLogin);
    }

    public String getUserId() {
        return UserPrefs.getUserId();
    }

    public boolean isLogin() {
        return  UserPrefs.isLogin();
    }

    /**
     * A null or empty id is ignored and the stored one is kept.
     */
    public void setUserId(String userId){
        if(!TextUtils.isEmpty(userId)) {
            UserPrefs.setUserId(userId);
        }
    }

    public String getValue(String key){
        return UserPrefs.getValue(key);
    }

    public void saveValue(String key,String value){
        UserPrefs.saveValue(key,value);
    }

}
