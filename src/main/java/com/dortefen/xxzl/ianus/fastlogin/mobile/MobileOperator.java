/*
 * Exposes the cmic SSO SDK through the Operator API, where login2, loginWithBundle and preLogin
 * call doAuth with types 3, 1 and 2. doAuth fills the actions table on first use and looks up the
 * action for the type. It then starts the SDK request with a listener that parses the returned
 * JSON and picks a session id. On code 103000 the listener runs the action's dispatch and then its
 * handleResult; any other code goes straight to the caller's callback. init must run first because
 * it supplies authHelper, appId and appKey.
 */
package com.dortefen.xxzl.ianus.fastlogin.mobile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;
import com.dortefen.xxzl.ianus.fastlogin.operator.LoginTask;
import com.dortefen.xxzl.ianus.fastlogin.operator.Operator;
import com.dortefen.xxzl.ianus.fastlogin.operator.OperatorResponse;
import com.dortefen.xxzl.ianus.fastlogin.operator.RequestBuilder2;
import com.dortefen.xxzl.ianus.fastlogin.util.Logger;
import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

import org.json.JSONObject;

/**
 * @Descriptions 移动SDK
 */
public class MobileOperator extends Operator
{
	
	/**
	 * Read from SdkInitializer in init and passed unchanged to every AuthnHelper request.
	 */
	private String appId, appKey;
	
	/**
	 * Assigned in init only when the enable state is not STATE_UNSET, otherwise it stays null.
	 */
	private AuthnHelper authHelper;
	
	/**
	 * Maps request type (3, 1, 2) to the SDK call and result handling for it; initActions fills it
	 * once.
	 */
	private SparseArray<MobileAction> actions = new SparseArray<>();
	

	/**
	 * Copies the SDK keys resultCode, desc, resultDesc, token and securityphone into an
	 * OperatorResponse. A null object gives null. Integer.parseInt throws if resultCode is missing
	 * (optString yields "") or is not numeric.
	 */
	public OperatorResponse parseResponse(JSONObject result)
	{
		long start = System.currentTimeMillis();
		if (result == null)
			return null;
		OperatorResponse opt = new OperatorResponse();
		opt.setCode(Integer.parseInt(result.optString("resultCode")));
		opt.setDesc(result.optString("desc"));
		opt.setMsg(result.optString("resultDesc"));
		opt.setToken(result.optString("token"));
		opt.setPhone(result.optString("securityphone"));
		Log.i("MobileOperator", "buildOptResponse: end time " + (System.currentTimeMillis() - start));
		return opt;
	}
	
	
	/**
	 * The timeout is in seconds. An unknown type, such as 5, is answered at once with code 2 and
	 * no SDK call is made.
	 */
	public void doAuth(final int type , final String phone, final IanusV2CallBack callback, final Bundle bundle, final int timeout)
	{
		initActions();
		final MobileAction action = actions.get(type);
		if(action == null)
		{
			//没有实现
			callback.onResult(2, null, null, null);
			return;
		}
		final MobileAuthBase listener = new MobileAuthBase() 
		{			
			@Override
			public void onGetTokenComplete(JSONObject object) 
			{
				// parseResponse runs before the try below, so a parse exception is not turned into
				// code 7.
				final OperatorResponse response = parseResponse(object);
				if(response == null)
				{
					callback.onResult(8, "移动SDK返回数据为空", null,null);
					return;
				}
				String sessionId;
				// Type 2 and calls without a bundle get a new session id. Login with a bundle
				// reuses the "sessionId" stored by handlePreLoginResult, or null if the key is
				// absent.
				if(bundle == null || type == 2)
					sessionId = RequestBuilder2.generateId();
				else
					sessionId = bundle.getString("sessionId");
				try
				{
					// 移动SDK成功码
					if(response.getCode() == 103000)
					{
						// Reporting happens before the result is delivered, with this listener as
						// the LoginTask and no extra data.
						action.dispatch(phone, sessionId, response.getCode(), this, null);
						action.handleResult(phone, response, callback, sessionId);
					}
					else
						callback.onResult(response.getCode(), response.getMsg(), null, null);
				} catch (Exception e)
				{
					e.printStackTrace();
					// Exceptions from dispatch or handleResult are reported as code 7 with the
					// exception message.
					callback.onResult(7, e.getMessage(), null, null);
				} 
			}
		};
		try
		{
			listener.markStart();
			// Converts seconds to milliseconds, so 5 becomes 5000. The int product overflows above
			// 2147483 seconds.
			authHelper.setOverTime(timeout * 1000);
			action.execute(listener);
		} catch (Exception e)
		{
			e.printStackTrace();
			// Any failure before the request is sent is reported as code 9, including a null
			// authHelper.
			callback.onResult(9, e.getMessage(), null, null);
		}
	}
	
	
	
	@Override
	public void login2(String phone, IanusV2CallBack callback, int timeout)
	{
		doAuth(3, phone, callback, null, timeout);
	}
	
	
	@Override
	public void loginWithBundle(String phone, IanusV2CallBack callback, Bundle bundle, int timeout)
	{
		doAuth(1, phone, callback, bundle, timeout);
	}
	
	
	@Override
	public void preLogin(String phone, IanusV2CallBack callback, Bundle bundle, int timeout)
	{
		doAuth(2, phone, callback, bundle, timeout);
	}
	
	
	/**
	 * Returns code, desc and phone, and hands back the session id in a Bundle so a later
	 * loginWithBundle can carry it on.
	 */
	public void handlePreLoginResult(String prePhoneNum, OperatorResponse response, IanusV2CallBack callback, String sessionId)
	{
		Bundle b = new Bundle();
		b.putString("sessionId", sessionId);
		callback.onResult(0, "suc", buildResult(response.getCode(), response.getDesc(), response.getPhone()), b);
	}
	
	
	/**
	 * Returns a request built from the SDK token with 460 and the "yd" tag. handleMobileAuthResult
	 * differs only by using 470.
	 */
	public void handleLoginResult(String phone, OperatorResponse response, IanusV2CallBack callback, String sessionId)
	{
		callback.onResult(0, "suc", RequestBuilder2.buildRequest(response.getToken(), phone, 460, sessionId, "yd"), null);
	}
	
	
	/**
	 * 验证数据处理
	 * @param response
	 * @param cb
	 */
	public void handleMobileAuthResult(String phone, OperatorResponse response, IanusV2CallBack cb, String sessionId)
	{
		cb.onResult(0, "suc", RequestBuilder2.buildRequest(response.getToken(), phone, 470, sessionId, "yd"), null);
	}	
	
	
	
	public void initActions()
	{
		// The table is filled only while it is empty, so repeated doAuth calls reuse the same
		// three actions.
		if(actions.size() == 0)
		{
			// Type 3 fetches phone info, answers like a pre-login and reports through reportStart.
			actions.put(3, new MobileAction()
					{					
						@Override
						public void execute(MobileAuthBase listener)
						{
							authHelper.getPhoneInfo(appId, appKey, listener);
						}
						
						@Override
						public void handleResult(String phone, OperatorResponse response, IanusV2CallBack callback, String sessionId)
						{
							handlePreLoginResult(phone, response, callback, sessionId);
						}
						
						@Override
						public void dispatch(String phone, String sessionId, int type, LoginTask lt, String extra)
						{
							reportStart(phone, sessionId, type, lt, extra);
						}
					});
			// Type 1 runs loginAuth, answers with the 460 request and reports through reportAuth.
			actions.put(1, new MobileAction()
					{
						@Override
						public void execute(MobileAuthBase listener)
						{
							authHelper.loginAuth(appId, appKey, listener);
							
						}
						@Override
						public void handleResult(String phone, OperatorResponse response, IanusV2CallBack callback, String sessionId)
						{
							handleLoginResult(phone, response, callback, sessionId);
						}
						
						@Override
						public void dispatch(String phone, String sessionId, int type, LoginTask lt, String extra)
						{
							reportAuth(phone, sessionId, type, lt, extra);
						}
					});
			// Type 2 runs mobileAuth, answers with the 470 request and reports through reportFail.
			actions.put(2, new MobileAction()
					{
						@Override
						public void execute(MobileAuthBase listener)
						{
							authHelper.mobileAuth(appId, appKey, listener);
						}
						@Override
						public void handleResult(String phone, OperatorResponse response, IanusV2CallBack callback, String sessionId)
						{
							handleMobileAuthResult(phone, response, callback, sessionId);
						}
						
						@Override
						public void dispatch(String phone, String sessionId, int type, LoginTask lt, String extra)
						{
							reportFail(phone, sessionId, type, lt, extra);
						}
					});
		}
	}

	
	/**
	 * The steps for one request type: execute starts the SDK call with the listener, dispatch
	 * reports the outcome and handleResult answers the caller.
	 */
	interface MobileAction
	{
		public void execute(MobileAuthBase listener);
		
		public void handleResult(String phone, OperatorResponse response, IanusV2CallBack callback, String sessionId);
		
		public void dispatch(String phone, String sessionId, int type, LoginTask lt, String extra);
	}
	
	
	@Override
	public void init(Context c)
	{
		Logger.logWithTag("MobileOperator", "init: start");
		setOperatorName("yd");
		// The application context is kept rather than the given one, so the operator holds no
		// Activity.
		setContext(c.getApplicationContext());
		// AuthnHelper is created only for a set state. For an unset state, doAuth reaches the code
		// 9 path when it calls setOverTime.
		int state = SdkInitializer.getInstance().getCmccEnable();
		if(state != SdkInitializer.STATE_UNSET)
			authHelper = AuthnHelper.getInstance(getContext());
		appId = SdkInitializer.getInstance().getCmccAppId();
		appKey = SdkInitializer.getInstance().getCmccAppKey();
		Logger.logWithTag("MobileOperator", "init: end");
	}
}
