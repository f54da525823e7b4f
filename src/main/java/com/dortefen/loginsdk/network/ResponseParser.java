package com.dortefen.loginsdk.network;

import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserInfoBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;

import org.json.JSONObject;

/**
 * Decodes passport response text into beans; each bean keeps the raw text.
 */
public class ResponseParser {

    public static PassportCommonBean toPassportCommon(String text) throws Exception {
        return decode(new PassportCommonBean(), text);
    }

    public static VerifyMsgBean toVerifyMsg(String text) throws Exception {
        return decode(new VerifyMsgBean(), text);
    }

    public static UserInfoBean toUserInfo(String text) throws Exception {
        return decode(new UserInfoBean(), text);
    }

    public static AuthInfoBean toAuthInfo(String text) throws Exception {
        return decode(new AuthInfoBean(), text);
    }

    public static NameAvatarResponse toNameAvatar(String text) throws Exception {
        NameAvatarResponse bean = new NameAvatarResponse();
        bean.decode(new JSONObject(text));
        bean.setJsonResult(text);
        return bean;
    }

    private static <T extends PassportCommonBean> T decode(T bean, String text) throws Exception {
        bean.decode(new JSONObject(text));
        bean.setJsonResult(text);
        return bean;
    }
}
