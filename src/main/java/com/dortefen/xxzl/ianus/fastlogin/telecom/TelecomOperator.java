/*
 * Exposes the telecom CtAuth SDK through the Operator API, with login2, loginWithBundle and
 * preLogin mapped to doAuth types 3, 1 and 2. Every type sends the same requestPreLogin call and
 * differs only in how a success is reported and returned. doAuth first calls initSdk, which starts
 * CtAuth once when enabled and builds the actions table. The listener parses the result string,
 * picks a session id and compares the code with successCode. init must run before doAuth because
 * initSdk uses the context, appId and appKey it stores.
 */
package com.dortefen.xxzl.ianus.fastlogin.telecom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;
import com.dortefen.xxzl.ianus.fastlogin.operator.LoginTask;
import com.dortefen.xxzl.ianus.fastlogin.operator.Operator;
import com.dortefen.xxzl.ianus.fastlogin.operator.OperatorResponse;
import com.dortefen.xxzl.ianus.fastlogin.operator.RequestBuilder2;
import com.dortefen.xxzl.ianus.fastlogin.util.Logger;
import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descriptions 电信SDK
 */
public class TelecomOperator extends Operator
{
	/**
	 * Private and never assigned in this class, so it stays 0, and a result of 0 counts as
	 * success.
	 */
	private static int successCode;
	
	/**
	 * Read in init and used only when initSdk starts CtAuth.
	 */
	private String appId, appKey;
	
	/**
	 * Maps request type (3, 1, 2) to its result handling and reporting; initSdk fills it once.
	 */
	private SparseArray<TelecomAction> actions = new SparseArray<>();
	

	/**
	 * Reads result, msg and reqId, and packs reqId into a JSON string kept as reqInfo for
	 * reporting. optInt gives 0 when result is missing, so such a response equals successCode.
	 * Token, gwAuth and phone are set only when a "data" object is present.
	 */
	public OperatorResponse parseResponse(JSONObject result)
	{
		long start = System.currentTimeMillis();
		if (result == null)
			return null;
		OperatorResponse opt = new OperatorResponse();
		opt.setCode(result.optInt("result"));
		opt.setMsg(result.optString("msg"));
		opt.setReqId(result.optString("reqId"));
		JSONObject req = new JSONObject();
		try
		{
			req.putOpt("reqId", opt.getReqId());
			opt.setReqInfo(req.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		JSONObject objData = result.optJSONObject("data");
		if (objData != null)
		{
			opt.setToken(objData.optString("accessCode"));
			opt.setGwAuth(objData.optString("gwAuth"));
			opt.setPhone(objData.optString("number"));
		}
		
		Log.i("TelecomOperator", "buildOptResponse: end time " + (System.currentTimeMillis() - start));
		return opt;
	}
	
	
	public void doAuth(final int type , final String phone, final IanusV2CallBack callback, final Bundle bundle, final int timeout)
	{
		initSdk();
		final TelecomAction action = actions.get(type);
		if(action == null)
		{
			//没有实现
			callback.onResult(2, null, null, null);
			return;
		}
		final long startTime, start;
		// Both hold the same instant: one measures time until the callback, the other time to
		// submit the request.
		start = startTime = System.currentTimeMillis();
		final TelecomAuthBase listener = new TelecomAuthBase() 
		{			
			@Override
			public void onResult(String result)
			{
				try
				{
					Log.i("TelecomOperator", "onResult: end time " + (System.currentTimeMillis() - startTime));
					// A null or empty result becomes null and is answered with code 3. Malformed
					// JSON throws and is answered with code 6.
					JSONObject jo = TextUtils.isEmpty(result) ? null : new JSONObject(result);
					final OperatorResponse response = parseResponse(jo);
					if(response == null)
					{
						callback.onResult(3, "电信SDK返回数据为空", null, null);
						return;
					}
					String sessionId;
					// Same rule as the mobile operator: type 2 or no bundle gets a new id,
					// otherwise the bundle's "sessionId" is reused.
					if(bundle == null || type == 2)
						sessionId = RequestBuilder2.generateId();
					else
						sessionId = bundle.getString("sessionId");
					if(response.getCode() == successCode )
					{
						// Unlike the mobile operator, the reqInfo JSON string is passed as extra
						// data for reporting.
						action.dispatch(phone, sessionId, response.getCode(), this, response.getReqInfo());
						action.handleResult(phone, response, callback, sessionId);
					}
					else
						callback.onResult(response.getCode(), response.getMsg(), null, null);
				} catch (Exception e)
				{
					e.printStackTrace();
					callback.onResult(6, e.getMessage(), null, null);
				} 
			}
		};
		try
		{
			listener.markStart();
			// Every request type uses this same call. The timeout converts from seconds to
			// milliseconds, so 5 becomes 5000.
			CtAuth.getInstance().requestPreLogin(new CtSetting(0, 0, timeout * 1000), listener);
			Log.i("TelecomOperator", "doWork: end time " + (System.currentTimeMillis() - start));
		} catch (Exception e)
		{
			e.printStackTrace();
			// A failure while sending is reported as code 11.
			callback.onResult(11, e.getMessage(), null, null);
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
	 * Unlike the mobile operator, the message passed back is msg, not desc.
	 */
	public void handlePreLoginResult(String prePhoneNum, OperatorResponse response, IanusV2CallBack callback, String sessionId)
	{
		Bundle b = new Bundle();
		b.putString("sessionId", sessionId);
		callback.onResult(0, "suc", buildResult(response.getCode(), response.getMsg(), response.getPhone()), b);
	}
	
	
	public void handleLoginResult(String phone, OperatorResponse response, IanusV2CallBack callback, String sessionId)
	{
		// Adds gwAuth to the request; the 470 variant below is otherwise identical.
		callback.onResult(0, "suc", RequestBuilder2.buildRequest(response.getToken(), phone, 460, sessionId, "ty" , response.getGwAuth()), null);
	}
	

	/**
	 * 验证
	 * @param response
	 * @param cb
	 */
	public void handleMobileAuthResult(String phone, OperatorResponse response, IanusV2CallBack cb, String sessionId)
	{
		cb.onResult(0, "suc", RequestBuilder2.buildRequest(response.getToken(), phone, 470, sessionId, "ty" , response.getGwAuth()), null);
	}	
	
	/**
	 * Has no execute step because the SDK request does not depend on the type.
	 */
	interface TelecomAction
	{	
		public void handleResult(String phone, OperatorResponse response, IanusV2CallBack callback, String sessionId);
		
		public void dispatch(String phone, String sessionId, int type, LoginTask lt, String extra);
	}
	
	
	/**
	 * Synchronized so concurrent doAuth calls do not start CtAuth or fill the table twice. started
	 * becomes true only if appId and appKey are both non-empty, so with an empty key init is tried
	 * again on each call.
	 */
	public synchronized void initSdk()
	{
		int state = SdkInitializer.getInstance().getCtccEnable();
		if(state != SdkInitializer.STATE_UNSET && !started.get())
		{
			CtAuth.getInstance().init(getContext(), appId , appKey , null);
			started.set(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey));
		}
		else
		{
			Logger.logWithTag("TelecomOperator", "no need init telecom sdk " + SdkInitializer.getInstance().getCtccEnable() +" " +started.get());
		}
		// Filled once, under the same lock as SDK start-up.
		if(actions.size() == 0)
		{
			actions.put(3, new TelecomAction()
					{						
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
			actions.put(1, new TelecomAction()
					{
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
			actions.put(2, new TelecomAction()
					{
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
	 * Only stores settings; CtAuth itself is started later by initSdk on the first doAuth.
	 */
	@Override
	public void init(Context c)
	{
		Logger.logWithTag("TelecomOperator", "init: start");
		setOperatorName("ty");
		setContext(c.getApplicationContext());
		appId = SdkInitializer.getInstance().getCtccAppId();
		appKey = SdkInitializer.getInstance().getCtccAppKey();
		Logger.logWithTag("TelecomOperator", "init: end");
	}	
}
