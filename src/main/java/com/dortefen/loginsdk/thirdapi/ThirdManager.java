/*
 * Routes third-party login, bind and unbind requests to QQ, WeChat or Weibo authorization, or to
 * an unbind request, based on a Request's operate code. dispatch picks the flow. Each platform
 * callback either starts a server request through UserCenter or RequestManager2, or turns the
 * authorization failure into a PassportCommonBean. That bean is reported both to the caller's
 * LoginCallback2 and through Dispatcher.notifyCallback. Server login and bind results return
 * through InternalRequestListener, which unregisters the shared listener field before reporting.
 * The class is a lazily created singleton whose context is read from PassportSettings.appContext
 * once, so that value must be set before the first getInstance call.
 */
package com.dortefen.loginsdk.thirdapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.alert.IDialogCallback;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.QQAuthInfoBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.thirdapi.qqauth.IQQAuthCallback;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthProxy;
import com.dortefen.loginsdk.thirdapi.weiboauth.IWeiboAuth;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboAuthInfoBean;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.IWXAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuthProxy;
import com.dortefen.loginsdk.utils.ErrorCode;

import java.lang.ref.WeakReference;

public class ThirdManager {

	private final String TAG = "ThirdManager";

	/**
	 * Holds the pending unbind request so that requestThirdBind can cancel it before issuing a new
	 * one, leaving only the latest unbind in flight.
	 */
	private WuBaRequest request;

	private WxAuthHelper wxAuthHelper = new WxAuthHelper();
	

	/**
	 * Holds the listener registered with UserCenter by the most recent login or bind call. Each
	 * new call overwrites it, and removeRequestListener unregisters whatever it holds when a
	 * result arrives.
	 */
	private InternalRequestListener listener;

	/**
	 * Static and private, and used here only to show the prompt when the WeChat client is missing.
	 */
	private static AlertBusiness alertBusiness = new AlertBusiness();
	private ThirdManager() {
		// Captured once, when the singleton is built, so a later change to
		// PassportSettings.appContext is not seen by this instance.
		mContext = PassportSettings.appContext;
	}

	/**
	 * Holder idiom: the JVM creates the instance on the first getInstance call, and class
	 * initialization makes that creation thread-safe without locking.
	 */
	private static class InstanceHolder {
		static ThirdManager instance = new ThirdManager();
	}

	public static ThirdManager getInstance() {
		return InstanceHolder.instance;
	}
	
	private Context mContext;

	/**
	 * Returns true for exactly the operate codes that dispatch handles: 6, 9, 10, 11, 14, 17, 18,
	 * 19, 24, 25, 26, 27, 32 and 39. A null request or any other code gives false, so the two
	 * lists must be changed together.
	 */
	public static boolean isThirdPartyRequest(Request request) {
		boolean thirdPartyRequest = false;
		if (request != null) {
			if (request.getOperate() == 11) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 18) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 24) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 17) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 25) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 19) {
				thirdPartyRequest = true;
			}  else if (request.getOperate() == 9) {
				thirdPartyRequest = true;
			}  else if (request.getOperate() == 10) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 6) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 14) {
				thirdPartyRequest = true;
			} else if (request.getOperate() == 32 || 
					request.getOperate() == 27 ||
					request.getOperate() == 26 ||
					request.getOperate() == 39){
				thirdPartyRequest = true;
			}
		}
		return thirdPartyRequest;
	}

	/**
	 * 
	 * 方法简述: 基本的请求操作存活,请注意包含了login和bind 操作
	 */
	public void dispatch(final Request request, LoginCallback2 callback) {

		// A null request or an operate code not listed below does nothing at all, and neither the
		// callback nor Dispatcher is notified.
		if (request != null) {
			
			// Codes 11 and 18 both start a WeChat login and code 10 starts a WeChat bind. The
			// action string passed along later decides which Dispatcher operation reports the
			// result.
			if (request.getOperate() == 11 || request.getOperate() == 18) {
				wxAuthHelper.authWeChat("login", request, callback);
			} else if (request.getOperate() == 10) {
				wxAuthHelper.authWeChat("bind", request, callback);
			} else if (request.getOperate() == 24 || request.getOperate() == 17) {
				loginWithQQ(request, "login", callback);
			} else if (request.getOperate() == 25 || request.getOperate() == 19) {
				loginWithWeibo(request, "login", callback);
			} else if (request.getOperate() == 9) {
				loginWithQQ(request, "bind", callback);
			} else if (request.getOperate() == 6) {
				loginWithWeibo(request, "bind", callback);
			} else if (request.getOperate() == 14) {
				// Code 14 only fetches QQ authorization info and reports it through Dispatcher;
				// the callback argument is not passed on.
				authQQInfo(request);
			} else if (request.getOperate() == 32 
					|| request.getOperate() == 27
					|| request.getOperate() == 26
					|| request.getOperate() == 39) {
				// All four codes reach the unbind request, and getPlatformKey picks the platform
				// from the code: for example 27 gives "qq" and 39 gives "accountAccess".
				requestThirdBind(request);
			}
		}
	}
	
	/**
	 * Asks the QQ proxy for an access token. On success the token and openId go to UserCenter for
	 * the server login or bind; otherwise the failure is reported at once, and "login" (compared
	 * case-insensitively) selects the login callback while any other action selects the bind
	 * callback.
	 */
	private void loginWithQQ(final Request request, final String action, final LoginCallback2 callback) {
		QQAuthProxy.getAuthInfo(new IQQAuthCallback() {
			
			@Override
			public void onAuthFinished(int resultCode, String msg, QQAuthInfoBean authInfoBean) {
				// 0: 授权成功, 1: 授权取消
				if (resultCode == 0) {
					// 用 QQ 换token
					LOGGER.d(TAG, "loginByQQ", "QQ_openid = " + authInfoBean.getOpenId());
					// authInfoBean is dereferenced on this path, so a success result is expected
					// to carry a bean.
					requestThirdLoginByToken(action, authInfoBean.getAccess_token(), authInfoBean.getOpenId(), request, callback);
				} else if(resultCode == 1){
					// Cancellation is reported with code -129 but keeps the proxy's own message,
					// while the branch below passes any other result code through unchanged.
					PassportCommonBean passportCommonBean = new PassportCommonBean();
					passportCommonBean.setCode(-129);
					passportCommonBean.setMsg(msg);
					if (callback != null) {
						callback.onResult(false, msg);
					}
					// 0: 登录回调, 8: 绑定回调
					if ("login".equalsIgnoreCase(action)) {
						Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
					} else {
						Dispatcher.notifyCallback(Dispatcher.OP_SOCIAL_ACCOUNT_BOUND, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
					}
				} else {
					PassportCommonBean passportCommonBean = new PassportCommonBean();
					passportCommonBean.setCode(resultCode);
					passportCommonBean.setMsg(msg);
					if (callback != null) {
						callback.onResult(false, msg);
					}
					if ("login".equalsIgnoreCase(action)) {
						Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
					} else {
						Dispatcher.notifyCallback(Dispatcher.OP_SOCIAL_ACCOUNT_BOUND, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
					}
				}
			}
		});
	}
	
	private void loginWithWeibo(final Request request, final String action, final LoginCallback2 callback) {
		WeiboSignInAuth.authorize(new IWeiboAuth.IWeiboAuthCalback() {
			
			@Override
			public void onWeiBoAuthFinished(int resultCode, String msg, WeiboAuthInfoBean authInfo) {
				LOGGER.d(TAG, "onWeiboAuthFinished resultCode:"+ resultCode + "msg:" + msg + authInfo);
				// The Dispatcher operation is chosen once for every failure branch. Only exactly
				// "bind" maps to the bind callback (this comparison is case-sensitive), and
				// anything else maps to login.
				int requestAppend = Dispatcher.OP_LOGIN;
				if(TextUtils.equals(action, "bind"))
					requestAppend = Dispatcher.OP_SOCIAL_ACCOUNT_BOUND;
				else 
					requestAppend = Dispatcher.OP_LOGIN;
				
				// 0: 成功, 1: 取消, 2: 绑定异常, 3: 未初始化, 4: 未安装
				if(resultCode == 0) {
					// A successful authorization whose session is not valid only informs the
					// direct callback; Dispatcher is not notified in that case.
					if(authInfo.isSessionValid()) {
						requestThirdLogin(action, authInfo.getToken(), authInfo.getRefreshToken(), authInfo.getUid(), authInfo.getConsumerKeySina(), request, callback);
					} else if (callback != null) {
						callback.onResult(false, msg);
					}
				} else if(resultCode == 1) {
					// On cancel, Dispatcher gets the ErrorCode message for -129 while the direct
					// callback still receives the raw message from the Weibo SDK.
					PassportCommonBean passportCommonBean = new PassportCommonBean();
					passportCommonBean.setCode(-129);
					passportCommonBean.setMsg(ErrorCode.getErrorMsg(-129));
					if (callback != null) {
						callback.onResult(false, msg);
					}
					Dispatcher.notifyCallback(requestAppend, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
				} else if (resultCode == 2) {
					PassportCommonBean passportCommonBean = new PassportCommonBean();
					passportCommonBean.setCode(resultCode);
					passportCommonBean.setMsg(msg);
					if (callback != null) {
						callback.onResult(false, msg);
					}
					Dispatcher.notifyCallback(requestAppend, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));

				} else if (resultCode == 3) {
					// Codes 3 and 4 both report code -1 with a fixed message. A result code
					// outside 0 to 4 reports nothing to either receiver.
					PassportCommonBean passportCommonBean = new PassportCommonBean();
					passportCommonBean.setCode(-1);
					passportCommonBean.setMsg("未初始化SINA模块");
					if (callback != null) {
						callback.onResult(false, msg);
					}
					Dispatcher.notifyCallback(requestAppend, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
				} else if(resultCode == 4) {
					PassportCommonBean passportCommonBean = new PassportCommonBean();
					passportCommonBean.setCode(-1);
					passportCommonBean.setMsg("未安装新浪微博APP");
					if (callback != null) {
						callback.onResult(false, msg);
					}
					Dispatcher.notifyCallback(requestAppend, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
				}
			}
		});
		
	}
	
	/**
	 * Weibo server step. The listener is registered before the login call so that it is in place
	 * whenever UserCenter reports, and it replaces any earlier listener held in the field.
	 */
	private void requestThirdLogin(String action, String accessToken, String refreshToken,
			String uid, String consumerKeySina, final Request request, LoginCallback2 callback) {
		listener = new InternalRequestListener(action, this, request, callback);
		UserCenter.getInstance().addRequestListener(listener);
		UserCenter.getInstance().loginBySina(action, accessToken, refreshToken, uid, consumerKeySina);
	}
	/**
	 * Same pattern for QQ, passing the access token and openId to UserCenter.
	 */
	private void requestThirdLoginByToken(String action, String accessToken, String openId,final Request request, LoginCallback2 callback) {
		listener = new InternalRequestListener(action, this, request, callback);
		UserCenter.getInstance().addRequestListener(listener);
		UserCenter.getInstance().loginByQQ(action, accessToken, openId);
	}
	/**
	 * QQ 授权
	 * 
	 */
	private void authQQInfo(final Request request) {
		// When the QQ module is not injected, the failure is reported immediately with a fixed
		// message and no authorization is attempted.
		if (QQAuthProxy.isInject()) {
			QQAuthProxy.getAuthInfo(new IQQAuthCallback() {
				
				@Override
				public void onAuthFinished(int resultCode, String msg, QQAuthInfoBean authInfoBean) {
					if (resultCode == 0) {
						// On success the message becomes the joined auth info. For example, openId
						// A, token B, nickname C and head D give "A|B|C|D". On failure the proxy's
						// message is sent as is, and Dispatcher's success flag follows resultCode
						// == 0.
						msg = ThirdPartyUtils.buildAuthInfo(authInfoBean);
					} 
					PassportCommonBean passportCommonBean = new PassportCommonBean();
					passportCommonBean.setMsg(msg);
					LoginSDKBean loginBean = LoginBeanConverter.toLoginBean(passportCommonBean, request);
					LOGGER.d(TAG, authInfoBean == null ? ("authInfoBean is null")
									: ("QQ_openid = " + authInfoBean.getOpenId()));
					// 10: QQ授权信息回调
					Dispatcher.notifyCallback(Dispatcher.OP_QQ_AUTH, resultCode == 0, msg, loginBean);
				}
			});
		} else {
			LOGGER.d(TAG, "getQQAuthInfo: QQAuthClient.isInject() is false");
			PassportCommonBean passportCommonBean = new PassportCommonBean();
			passportCommonBean.setMsg("未初始化QQ模块");
			Dispatcher.notifyCallback(Dispatcher.OP_QQ_AUTH, false, "未初始化QQ模块", LoginBeanConverter.toLoginBean(passportCommonBean, request));
		}
	}
	
	// 通过账号接入方式登录或绑定
	public void loginByAccountAccess(String action, Request request, String code, String appId, LoginCallback2 callback) {
		LOGGER.d(TAG, "loginOrBindByAccountAccess:coe:"+code+":appid:"+appId);
		// Same listener pattern as the QQ and Weibo paths: the code and appId go to UserCenter,
		// and the outcome returns through InternalRequestListener with the given action.
		listener = new InternalRequestListener(action, this, request, callback);
		UserCenter.getInstance().addRequestListener(listener);
		UserCenter.getInstance().loginByAccountAccess(action, code, appId);
	}
	/**
	 * Unregisters and clears whatever listener is currently stored. A null field makes this a
	 * no-op, so repeated calls are harmless.
	 */
	private void removeRequestListener() {
		if (listener != null) {
			LOGGER.d(TAG, "cancelRequestListener");
			UserCenter.getInstance().removeRequestListener(listener);
			listener = null;
		}
	}
	/**
	 * Carries the action and the original Request for one server login or bind. The callback and
	 * manager are held weakly, so a callback that has been collected just misses its result while
	 * Dispatcher is still notified.
	 */
	private static class InternalRequestListener implements UserCenter.LoginRequestListener {
		
		private final String tag = "InternalRequestListener";
		String action;
		WeakReference<LoginCallback2> callbackRef;
		Request mRequest;
		WeakReference<ThirdManager> managerRef;
		
		public InternalRequestListener(String action, final ThirdManager thirdManager, Request request, LoginCallback2 callback) {
			LOGGER.d(tag, "loginOrBind :" + action + "thirdManager == nul is :" + (thirdManager == null) + request.toString());
			this.action = action;
			this.mRequest = request;
			callbackRef = new WeakReference<LoginCallback2>(callback);
			managerRef = new WeakReference<ThirdManager>(thirdManager);
		}
		
		@Override
		public void doRequestSuccess(PassportCommonBean ret) {
			// Unregistering happens before any reporting. If the manager has been collected, that
			// step is skipped.
			ThirdManager thirdManager = managerRef.get();
			
			if(thirdManager != null) {
				thirdManager.removeRequestListener();
			}
			
			// Marks the platform as bound by passing true and writes the action log. This runs for
			// a successful login as well as a bind.
			ThirdPartyUtils.logBindResult(ThirdPartyUtils.getPlatformKey(mRequest), true);
			LOGGER.d(tag, "doRequestSuccess :" + action + "thirdManager == nul is :" + (thirdManager == null) + mRequest.toString());
			if ("login".equalsIgnoreCase(action)) {
				// Only logins store the operate code as the stored login type.
				UserPrefs.setLoginType(mRequest.getOperate());
				Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, mRequest));
			} else {
				Dispatcher.notifyCallback(Dispatcher.OP_SOCIAL_ACCOUNT_BOUND, true, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, mRequest));
			}
			if (callbackRef != null && callbackRef.get() != null) {
				callbackRef.get().onResult(true, ret.getMsg());
			}
		}
		
		@Override
		public void doRequestFail(PassportCommonBean ret) {
			ThirdManager thirdManager = managerRef.get();
			if(thirdManager != null) {
				thirdManager.removeRequestListener();
			}
			
			LOGGER.d(tag, "doRequestWrong :" + action + "thirdManager == nul is :" + (thirdManager == null) + mRequest.toString());
			// A missing failure body is replaced by a local error: the login exception code when
			// the action is login, and the third-party bind failure code otherwise.
			if(ret == null) {
				ret = new PassportCommonBean();
				if ("login".equalsIgnoreCase(action)) {
					ret.setCode(ErrorCode.EC_LOCAL_LOGIN_EXCEPTION);
					ret.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_LOGIN_EXCEPTION));
				} else {
					ret.setCode(ErrorCode.EC_LOCAL_THIRD_BIND_REGISTER_FAILED);
					ret.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_THIRD_BIND_REGISTER_FAILED));
				}
			}
			
			if ("login".equalsIgnoreCase(action)) {
				Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, mRequest));
			} else {
				Dispatcher.notifyCallback(Dispatcher.OP_SOCIAL_ACCOUNT_BOUND, false, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, mRequest));
			}
			if (callbackRef != null && callbackRef.get() != null) {
				callbackRef.get().onResult(false, ret.getMsg());
			}
		}
		
		@Override
		public void doRequestWithException(Exception e) {
			ThirdManager thirdManager = managerRef.get();
			
			if(thirdManager != null) {
				thirdManager.removeRequestListener();
			}
			
			LOGGER.d(tag, "doRequestWithException :" + action + "thirdManager == nul is :" + (thirdManager == null) + mRequest.toString());
			// An exception always produces a local error code, chosen by action in the same way as
			// for a null failure body.
			PassportCommonBean ret = new PassportCommonBean();
			if ("login".equalsIgnoreCase(action)) {
				ret.setCode(ErrorCode.EC_LOCAL_LOGIN_EXCEPTION);
				ret.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_LOGIN_EXCEPTION));
				Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, mRequest));
			} else {
				ret.setCode(ErrorCode.EC_LOCAL_THIRD_BIND_REGISTER_FAILED);
				ret.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_THIRD_BIND_REGISTER_FAILED));
				Dispatcher.notifyCallback(Dispatcher.OP_SOCIAL_ACCOUNT_BOUND, false, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, mRequest));
			}
			if (callbackRef != null && callbackRef.get() != null) {
				callbackRef.get().onResult(false, ret.getMsg());
			}
		}
	}

	/**
	 * Sends an unbind request for the platform returned by getPlatformKey and reports the outcome
	 * through Dispatcher as OP_UNBIND_THIRD. No caller callback is involved.
	 */
	public void requestThirdBind(final Request request) {
		
		// 取消上次请求,优化处理操作!
		if (this.request != null) {
			this.request.cancel();
			this.request = null;
		}
		// This is null when the operate code maps to no platform.
		final String type = ThirdPartyUtils.getPlatformKey(request);
		
		this.request = RequestManager2.requestUnbind(type, new ResponseCallback<PassportCommonBean>() {

			@Override
			public void onSuccess(PassportCommonBean ret) {
				// A null response body is reported as failure with -144, the same as onError.
				if (ret == null) {
					ret = new PassportCommonBean();
					ret.setCode(ErrorCode.EC_LOCAL_THIRD_UNBIND_FAILED);
					ret.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_THIRD_UNBIND_FAILED));
				}
				// Only server code 0 counts as success. In that case passing false to
				// logBindResult clears the platform's bound flag.
				boolean ifSuc = ret.getCode() == 0;

				if (ifSuc) {
					ThirdPartyUtils.logBindResult(ThirdPartyUtils.getPlatformKey(request), false);
				}
				// 15: 第三方绑定回调
				Dispatcher.notifyCallback(Dispatcher.OP_UNBIND_THIRD, ifSuc, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, request));
			}

			@Override
			public void onError(Exception e) {
				// Any request error maps to the local unbind failure code.
				PassportCommonBean ret = new PassportCommonBean();
				ret.setCode(ErrorCode.EC_LOCAL_THIRD_UNBIND_FAILED);
				ret.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_THIRD_UNBIND_FAILED));
				Dispatcher.notifyCallback(Dispatcher.OP_UNBIND_THIRD, false, ret.getMsg(), LoginBeanConverter.toLoginBean(ret, request));
			}

		}).exec();
	}

	//微信登录
	class WxAuthHelper {
		/**
		 * Starts WeChat authorization for either login or bind. The returned state then decides
		 * between uploading the code for web authorization and exchanging it for a login or bind.
		 */
		public void authWeChat(final String loginOrBind, final Request request, final LoginCallback2 callback) {
			LOGGER.d(TAG, "WxAuthHelper.auth() , loginOrBind:" + loginOrBind);
			WXAuthProxy.auth(loginOrBind, new IWXAuth.Callback() {

				@Override
				public void onResult(int resultCode, String authCode, String state) {
					if (resultCode == 0) {
						LOGGER.d(TAG, "WxAuthHelper.auth().onSuccess() , state:" + state);
						// State "wx_auth" marks the web-authorization route. Its code is only
						// uploaded and the upload reported as OP_WX_AUTH_UPLOADED, with no login
						// and no callback.
						if ("wx_auth".equals(state)) {
							//api @返回的微信授权的回调结果（authcode）
							LOGGER.d("LOGIN_SDK", "微信web授权回调");
							loginByWxCode(authCode);
						} else {
							// 获得authcode得到token返回登录结果
							wxTokenLogin(authCode, loginOrBind, request, callback);
						}
					} else {
						LOGGER.d(TAG, "WxAuthHelper.auth().onError() , resultCode:" + resultCode + " , state:" + state);
						// Compared case-insensitively, so any action other than "login" is treated
						// as bind when choosing messages and the Dispatcher operation.
						boolean isLogin = "login".equalsIgnoreCase(loginOrBind);
						PassportCommonBean passportCommonBean = new PassportCommonBean();
						int requestAppend = isLogin ? Dispatcher.OP_LOGIN : Dispatcher.OP_SOCIAL_ACCOUNT_BOUND;
						String msg;
						// 3: 未初始化, 4: 未安装, 1: 取消
						if(resultCode == 3){
							passportCommonBean.setCode(-1);
							passportCommonBean.setMsg("未初始化微信模块");
							msg = "未初始化微信模块";

						}else if(resultCode == 4){
						    // A missing client also prompts the user to open the download page;
						    // the failure is reported right after, without waiting for the dialog.
						    showInstallWeixinDialog();
							passportCommonBean.setCode(-1);
							passportCommonBean.setMsg("未安装微信客户端");
							msg = "未安装微信客户端";

						}else if(resultCode == 1){
							passportCommonBean.setCode(-129);
							msg = (isLogin ? "登录取消" : "绑定取消");
							passportCommonBean.setMsg(msg);

						}else {
							// Result codes other than 1, 3 and 4 fall back to -128 with a generic
							// login or bind failure message.
							passportCommonBean.setCode(-128);
							msg = (isLogin ? "登录失败" : "绑定失败");
							passportCommonBean.setMsg(msg);
						}

                        if(callback != null) {
							callback.onResult(false, msg);
						}
						Dispatcher.notifyCallback(requestAppend, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, request));
					}
				}
			});
		}

		private void wxTokenLogin(final String code, final String loginOrBind, final Request request, final LoginCallback2 callback) {
			LOGGER.d(TAG, "WxAuthHelper.wxTokenRequest() , loginOrBind = " + loginOrBind);
			// 获得authcode得到token返回登录结果
			listener = new InternalRequestListener(loginOrBind, ThirdManager.this, request, callback);
			// Uses the enclosing manager's listener field, so this replaces any listener left by a
			// QQ, Weibo or account-access call.
			UserCenter.getInstance().addRequestListener(listener);
			UserCenter.getInstance().loginByWeixin(loginOrBind, code);
		}

		private void loginByWxCode(String code) {
			// Dispatcher receives the server's code as a string on success and "-1" on error.
			RequestManager2.requestWeixinRefresh(code, new ResponseCallback<PassportCommonBean>() {
				@Override
				public void onSuccess(PassportCommonBean result) {
					// 16: 微信web授权回调
					Dispatcher.notifyCallback(Dispatcher.OP_WX_AUTH_UPLOADED, true, String.valueOf(result.getCode()));
				}

				@Override
				public void onError(Exception e) {
					Dispatcher.notifyCallback(Dispatcher.OP_WX_AUTH_UPLOADED, false, String.valueOf(-1));
				}
			}).exec();
		}
		
		private void showInstallWeixinDialog(){
		    if(alertBusiness != null){
                alertBusiness.showDialog("提示", "您尚未安装微信，是否现在下载安装", "是", "否", new IDialogCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        Intent allAppsIntent;
                        try {
                            allAppsIntent = new Intent(Intent.ACTION_VIEW);
                            allAppsIntent.setData(Uri.parse("http://weixin.qq.com/m"));
                            // mContext is not necessarily an Activity, and starting an activity
                            // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                            allAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(allAppsIntent);
                        } catch (Exception e) {
                            // A failure to start the activity, such as having no app to open the
                            // page, is printed and otherwise ignored.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBackClick() {

                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }

                });
            }
		}
	}
}
