/*
 * Static helpers shared by the third-party flows. They turn a Request's operate code into a
 * platform key and the key into a display name, record bind state and action logs per platform,
 * format QQ auth info, and report which auth modules are injected. The keys returned by
 * getPlatformKey ("qq", "weixin", "sina", "accountAccess") are the ones the other helpers compare
 * against case-insensitively.
 */
package com.dortefen.loginsdk.thirdapi;

import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.QQAuthInfoBean;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.thirdapi.faceapi.FaceVerifyProxy;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthProxy;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuthProxy;

public class ThirdPartyUtils {
	/**
	 * 获得第三方平台的名称.
	 * 
	 * @param type ,传入第三方平台类型
	 */
	public static String getPlatformName (String type) {
		// An unknown or null type yields an empty string.
		String name = "";
		if("qq".equalsIgnoreCase(type)) {
			name = "QQ";
		} else if("weixin".equalsIgnoreCase(type)) {
			name = "微信";
		} else if("sina".equalsIgnoreCase(type)) {
			name = "微博";
		}else if("accountAccess".equalsIgnoreCase(type)) {
			name = "Acme账号";
		}
		return name;
	}
	
	public static String getPlatformKey(Request request) {
		if(request != null) {
			// A null request or any operate code outside these groups gives null, and
			// logBindResult then does nothing for it.
			if(request.getOperate() == 11 || request.getOperate() == 18 || request.getOperate() == 10 || request.getOperate() == 26) {
				return "weixin";
			} else if(request.getOperate() == 24 || request.getOperate() == 17 || request.getOperate() == 14 || request.getOperate() == 9 || request.getOperate() == 27) {
				return "qq";
			} else if(request.getOperate() == 25 || request.getOperate() == 19 || request.getOperate() == 6 || request.getOperate() == 32) {
				return "sina";
			} else if(request.getOperate() == 34 || request.getOperate() == 39 || request.getOperate() == 38) {
				return "accountAccess";
			}
		}
		return null;
	}
	
	/**
	 * 记录绑定结果并写行为日志
	 * @param type 第三方平台类型
	 */
	public static void logBindResult(String type, boolean init) {
		// The flag is stored as the platform's bound state. The account-access key has no stored
		// flag and only writes the log.
		if("qq".equalsIgnoreCase(type)) {
			UserPrefs.setBindQq(init);
			LoginActionLog.writeClientLog(null, "loginpersonal", "qqbindsuc", PassportSettings.appName);
		} else if("weixin".equalsIgnoreCase(type)) {
			UserPrefs.setBindWx(init);
			LoginActionLog.writeClientLog(null, "loginpersonal", "weixinbindsuc", PassportSettings.appName);
		} else if("sina".equalsIgnoreCase(type)) {
			UserPrefs.setBindSina(init);
			LoginActionLog.writeClientLog(null, "loginpersonal", "sinabindsuc", PassportSettings.appName);
		} else if("accountAccess".equalsIgnoreCase(type)) {
			LoginActionLog.writeClientLog(null, "loginpersonal", "accountaccessbindsuc", PassportSettings.appName);
		}
	}
	public static String buildAuthInfo(QQAuthInfoBean bean) {
		if (bean == null) {
			return "";
		}
		// Fields are joined in order with "|", so a null field appears as the text "null".
		return bean.getOpenId() + "|" + bean.getAccess_token() + "|" + bean.getNickName() + "|" + bean.getHead();
	}
	// 按位标记已接入的第三方能力: 4 QQ, 2 微信, 8 微博, 1 人脸
	public static String getAuthCapabilities() {
		// Example: with QQ and WeChat injected, 4 | 2 gives 6, returned as "6"; with nothing
		// injected the result is "0".
		int capabilities = 0;
		if (QQAuthProxy.isInject()) {
			capabilities |= 4;
		}
		if (WXAuthProxy.isInject()) {
			capabilities |= 2;
		}
		if (WeiboSignInAuth.isInject()) {
			capabilities |= 8;
		}
		if (FaceVerifyProxy.isInject()) {
			capabilities |= 1;
		}
		return String.valueOf(capabilities);
	}
}
