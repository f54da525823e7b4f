/*
 * Maps the operatortype code from AuthnHelper's network-type response to the operator types used
 * elsewhere: "1" becomes 2, "2" becomes 3, "3" becomes 1, anything else 5.
 */
package com.dortefen.xxzl.ianus.fastlogin.util;

import android.content.Context;

import com.cmic.sso.sdk.auth.AuthnHelper;

import org.json.JSONObject;

public class OperatorTypeResolver {

	// 1 = "ty", 2 = "yd", 3 = "lt" config entries, 5 = no known operator
	public static int getOperatorType(Context context) {
		// A null response throws inside the try and is logged, giving 5.
		JSONObject responseJson = AuthnHelper.getInstance(context).getNetworkType(context);
		try {
			String type = responseJson.optString("operatortype");
			int result;
			switch (type){
				case "1":
					result = 2;
					break;
				case "2":
					result = 3;
					break;
				case "3":
					result = 1;
					break;
				default:
					result = 5;
			}
			return result;
		} catch (Exception e) {
			Logger.logError(e);
		}
		return 5;
	}

}
