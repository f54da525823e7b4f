/*
 * Decodes an authorisation info reply. PassportCommonBean.decode handles the shared fields first;
 * then the status, the main and accepting names and logos, the description, the auth code and the
 * state are read from the data object. encode writes nothing.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.LOGGER;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfoBean extends PassportCommonBean {
	/**
	 * Stays -1 until data carries authstatus.
	 */
	private int authStatus = -1;
	private String mainAuthName;
	private String mainAuthLogo;
	private String acceptAuthName;
	private String acceptAuthLogo;
	private String authDesc;
	private String authCode;
	private String state;

	@Override
	public void decode(JSONObject json) {
		// The parent decodes first; json.has on the next line is called without a null check, so
		// json must not be null.
		super.decode(json);
		if (json.has("data")) {
			JSONObject data;
			try {
				// getJSONObject throws JSONException when data is not an object; that exception is
				// caught below and logged, and because it is thrown before any setter runs, every
				// field keeps its earlier value.
				data = json.getJSONObject("data");
				if(data != null){
					// A key that is absent from data keeps the current value of its field.
					if(data.has("authstatus")){
						this.setAuthStatus(data.optInt("authstatus"));
					}
					if(data.has("mainauthname")){
						this.setMainAuthName(data.optString("mainauthname"));
					}
					if(data.has("mainauthlogo")){
						this.setMainAuthLogo(data.optString("mainauthlogo"));
					}
					if(data.has("acceptauthname")){
						this.setAcceptAuthName(data.optString("acceptauthname"));
					}
					if(data.has("acceptauthlogo")){
						this.setAcceptAuthLogo(data.optString("acceptauthlogo"));
					}
					if(data.has("authdesc")){
						this.setAuthDesc(data.optString("authdesc"));
					}
					if(data.has("authcode")){
						this.setAuthCode(data.optString("authcode"));
					}
					if(data.has("state")){
						this.setState(data.optString("state"));
					}
				}
			} catch (JSONException e) {
				LOGGER.e("AuthInfoBean", "decode AuthInfoBean json error", e);
			}
		}
	}

	@Override
	public void encode(JSONObject json) {
		
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public String getAuthDesc() {
		return authDesc;
	}

	public void setAuthDesc(String authDesc) {
		this.authDesc = authDesc;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMainAuthLogo() {
		return mainAuthLogo;
	}

	public void setMainAuthLogo(String mainAuthLogo) {
		this.mainAuthLogo = mainAuthLogo;
	}

	
	public String getMainAuthName() {
		return mainAuthName;
	}

	public void setMainAuthName(String mainAuthName) {
		this.mainAuthName = mainAuthName;
	}

	public String getAcceptAuthLogo() {
		return acceptAuthLogo;
	}

	public void setAcceptAuthLogo(String acceptAuthLogo) {
		this.acceptAuthLogo = acceptAuthLogo;
	}
	

	/**
	 * Returns the value stored by setAcceptAuthName, which comes from the acceptauthname key.
	 */
	public String getReceiverName() {
		return acceptAuthName;
	}

	public void setAcceptAuthName(String acceptAuthName) {
		this.acceptAuthName = acceptAuthName;
	}

	
}
