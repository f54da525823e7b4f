/*
 * Wraps a login API reply. decode reads code and msg and, when data is a JSON object, decodes it
 * into a new ActionBean. The token, ticket, account and verify-code accessors go through
 * getActionBean, which creates an empty ActionBean when there is none, so they never reach a null
 * bean. encode writes only code and msg.
 */
package com.dortefen.loginsdk.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.loginsdk.utils.ErrorCode;

public class ApiResponse implements BaseType, IBaseCommonBeanAction {
	
	/**
	 * Stays -1 until decoded or set; isSucc is true only for 0.
	 */
	private int code = -1;
	private String msg;
	private ActionBean mActionBean;
	/**
	 * Only stored and returned here; no method in this class reads it.
	 */
	private boolean isHandleAction = false;
	
	@Override
	public void decode(JSONObject json) {
		if (json == null) {
			return;
		}

		if (json.has("code")) {
			setCode(json.optInt("code"));
		}
		
		if (json.has("msg")) {
			setMsg(json.optString("msg"));
		}

		if (json.has("data")) {
			JSONObject dataJsonObj = json.optJSONObject("data");
			// A data value that is not an object leaves the previous mActionBean in place.
			if (dataJsonObj != null) {
				mActionBean = new ActionBean();
				mActionBean.decode(dataJsonObj);
			}
		}

	}

	@Override
	public void encode(JSONObject json) {
		if (json != null) {
			try {
				json.put("code", code);
				// A null msg is written as an empty string, so the msg key is always present.
				json.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getCode() {
		return code;
	}

	public boolean isSucc() {
		return  getCode() == 0;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public String getToken() {
		return mActionBean == null ? null : mActionBean.getToken();
	}
	
	public void setToken(String token) {
		if (mActionBean == null) {
			mActionBean = new ActionBean();
		}
		mActionBean.setToken(token);
	}
	
	public void setTicketArray(ArrayList<TicketBean> ticketArray) {
		if (mActionBean == null) {
			mActionBean = new ActionBean();
		}
		mActionBean.setTicketArray(ticketArray);
	}

	public void setAccountArray(ArrayList<AccountBean> accountArray) {
		if (mActionBean == null) {
			mActionBean = new ActionBean();
		}
		mActionBean.setCloudTickets(accountArray);
	}
	
	/**
	 * Creates the bean on first use, so the null checks in getActionId, getTickets and getAccounts
	 * always pass; with no data, getActionId returns the new bean's -1.
	 */
	public ActionBean getActionBean() {
		if (mActionBean == null) {
			mActionBean = new ActionBean();
		}
		return mActionBean;
	}

	/**
	 * 设置action信息
	 * @param bean ActionBean
	 */
	public void setActionBean(ActionBean bean){
		// Passing null is allowed; the next getActionBean call replaces it with an empty bean.
		mActionBean = bean;
	}
	
	/**
	 * 获取actionId
	 * @return actionId
	 */
	public int getActionId() {
		return getActionBean() != null ? getActionBean().getAction() : -1;
	}

	/**
	 * 获取TicketBean列表
	 * @return TicketBeans
	 */
	public ArrayList<TicketBean> getTickets() {
		return getActionBean() != null ? getActionBean().getTickets() : null;
	}

	/**
	 * 获取所有账户列表
	 * @return AccountBean list
	 */
	public ArrayList<AccountBean> getAccounts(){
		return getActionBean() != null ? getActionBean().getCloudTickets() : null;
	}

	/**
	 * @return 找回密码换设备触发二次校验
	 */
	public boolean isRessurePwdChallge() {
		// True when the top-level code equals ErrorCode.EC_RESSURE_PWD_CODE, or when the action
		// bean has action 2 with challenge id 3.
		return getCode() == ErrorCode.EC_RESSURE_PWD_CODE || getActionBean().isRessurePwdChallge();
	}
	
	public boolean isImageVerifyCode() {
		return getActionBean().isImageVerifyCode();
	}
	
	public boolean isSliderVerifyCode() {
		return getActionBean().isSliderVerifyCode();
	}
	
	public boolean isHandleAction() {
		return isHandleAction;
	}

	public void setHandleAction(boolean isHandleAction) {
		this.isHandleAction = isHandleAction;
	}
}
