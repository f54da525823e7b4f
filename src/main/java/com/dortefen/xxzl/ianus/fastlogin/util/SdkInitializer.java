/*
 * Holds process-wide SDK state: package details, a storeId derived from package name and signing
 * certificate, and app id, key and enable state for three carriers. init loads package info, then,
 * if the current carrier lacks credentials, requests encrypted config with the storeId and blocks
 * on initCondition. The config callback decrypts it into the fields, re-initialises each operator
 * and signals, or the wait times out. Operators read the credentials through the getters.
 */
package com.dortefen.xxzl.ianus.fastlogin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;
import com.dortefen.xxzl.ianus.fastlogin.operator.Operator;
import com.dortefen.xxzl.ianus.fastlogin.operator.OperatorManager;
import com.dortefen.xxzl.ianus.fastlogin.request.CaptchaApi;
import com.dortefen.xxzl.ianus.fastlogin.request.Manager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInitializer {

	private static SdkInitializer instance = new SdkInitializer();
	private Context context;
	private String appName;
	private String packageName;
	private String versionCode;
	private String versionName;
	private String storeId;
	private String ctccAppId;
	private String ctccAppKey;
	private String cuccAppId;
	private String cuccAppKey;
	private String cmccAppId;
	private String cmccAppKey;
	private CaptchaApi.CaptchaCallback configCallback;

	/**
	 * Values kept in the three Enable fields; a config entry without enable leaves its carrier at
	 * STATE_UNSET.
	 */
	public static int STATE_UNSET = 0;
	public static int STATE_ENABLED = 1;
	public static int STATE_DISABLED = 2;
	public static int STATE_BLOCKED = 3;

	private int ctccEnable = STATE_UNSET;//0为未设置
	private int cuccEnable = STATE_UNSET;//0为未设置
	private int cmccEnable = STATE_UNSET;//0为未设置


	private Signature signature;
	/**
	 * thread control
	 */
	private Lock lock = new ReentrantLock();
	/**
	 * initOperators signals this condition after a config arrives; waitForInit blocks on it.
	 */
	private Condition initCondition = lock.newCondition();

	public static SdkInitializer getInstance() {
		return instance;
	}

	/**
	 * storeId is the MD5 hex of package name, the signing certificate's MD5 hex and a fixed
	 * suffix; it is kept in the field and sent when requesting config.
	 */
	private String generateStoreId(String packageName, String signstr) {
		String temp = packageName + signstr + "HqwIqwpcRewCtt";
		byte[] data = temp.getBytes();
		storeId = Md5Util.md5(data);
		Logger.logWithTag("SdkUtil", "initStoreId: " + storeId);
		return storeId;
	}

	/**
	 * Set only after every step below succeeds, so a failed load is retried on the next init.
	 */
	boolean infoLoaded = false;

	private void loadPackageInfo(Context context) {
		// The first non-null context is kept; later ones never replace it.
		if (this.context == null) {
			this.context = context;
		}
		if (infoLoaded) {
			return;
		}
		try {
			PackageManager pm = this.context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(), 0);
			ApplicationInfo applicationInfo = pm.getApplicationInfo(this.context.getPackageName(), 0);
			String appName = (String) pm.getApplicationLabel(applicationInfo);
			this.appName = appName;
			this.versionCode = String.valueOf(packageInfo.versionCode);
			this.versionName = packageInfo.versionName;
			this.packageName = packageInfo.packageName;

			packageInfo = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signing certificate feeds storeId and computeSignedHash.
			signature = packageInfo.signatures[0];

			generateStoreId(packageName, Md5Util.md5(signature.toByteArray()));
			this.infoLoaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always answers callBack exactly once on the calling thread: code 0 when no fetch is needed
	 * or the fetch filled the current carrier's credentials, code 1 when they are still missing or
	 * the wait timed out.
	 */
	private void fetchConfig(int timeout, final IanusV2CallBack callBack) {
		String message = "suc";
		int code = 0;
		if (needsConfigFetch()) {
			this.configCallback = new CaptchaApi.CaptchaCallback() {
				@Override
				public void onResult(String sign, String data) {
					Logger.logWithTag("SdkUtil", "onFinish: data " + data);
					Log.i("SdkUtil", "getcfgcallback: start");
					SdkInitializer.this.updateKey(sign, data);
					SdkInitializer.this.initOperators();
				}
			};
			Log.i("SdkUtil", "pullConfigFromServer: start http request");
			Manager.getInstance(this.context).requestCaptcha(this.storeId, configCallback);
			boolean waitSuc = waitForInit(timeout);
			Log.i("SdkUtil", "pullConfigFromServer: end http request");
			// Rechecked after the wait because a signal alone does not prove the decrypted config
			// held this carrier's credentials.
			if (needsConfigFetch() || !waitSuc) {
				Logger.logWithTag("SdkUtil", "faild to get cfg from server time out");
				code = 1;
				message = "拉取服务配置失败，请检查网络与服务器是否正常";
			}
		}
		callBack.onResult(code, message, null, null);
	}

	public void init(Context context, int timeout, IanusV2CallBack callBack) {
		Logger.logWithTag("SdkUtil", "init: start");
		loadPackageInfo(context);
		fetchConfig(timeout, callBack);
		Logger.logWithTag("SdkUtil", "init: end");
	}

	/**
	 * The outcome of initOperatorKeys only selects the log line; the config callback calls
	 * initOperators either way.
	 */
	public void updateKey(String sign, String data) {
		Logger.logWithTag("SdkUtil", "updateKey: start");
		if (!initOperatorKeys(sign, data) || this.context == null) {
			Logger.logWithTag("SdkUtil", "updateKey: end1");
			return;
		}

		Logger.logWithTag("SdkUtil", "updateKey: end");
	}

	private boolean initOperatorKeys(String random, String enc) {
		Logger.logWithTag("SdkUtil", "initOpertatorAppKeys: start");
		// The server's random value plus the certificate's MD5 hex is hashed to 32 hex characters,
		// and characters 8 to 23 become the 16-byte AES key; leadingKey in decryptAes leaves a
		// 16-character key unchanged.
		String keyAes = computeSignedHash(random);
		keyAes = AesUtil.sliceMiddleKey(keyAes);
		String plain = AesUtil.decryptAes(keyAes, enc);
		Logger.logWithTag("SdkUtil", "initOpertatorAppKeys: cfg key computed");
		Logger.logWithTag("SdkUtil", "initOpertatorAppKeys: cfg data decrypted");
		try {
			JSONArray array = new JSONObject(plain).optJSONArray("sdkConfig");
			if (array == null || array.length() == 0) {
				Logger.logWithTag("SdkUtil", "initOpertatorAppKeys: fail to get config");
				return false;
			}

			for (int x = 0; x < array.length(); x++) {
				// optJSONObject gives null for a non-object entry, which then throws and is turned
				// into false by the Throwable catch.
				JSONObject item = array.optJSONObject(x);
				String type = item.optString("type");
				String id = item.optString("appId");
				String key = item.optString("appKey");
				// Unknown types are skipped; a later entry of the same type overwrites an earlier
				// one.
				int enable = item.optInt("enable", STATE_UNSET);
				if ("ty".equals(type)) {
					this.ctccAppId = id;
					this.ctccAppKey = key;
					this.ctccEnable = enable;
				} else if ("yd".equals(type)) {
					this.cmccAppId = id;
					this.cmccAppKey = key;
					this.cmccEnable = enable;
				} else if ("lt".equals(type)) {
					this.cuccAppId = id;
					this.cuccAppKey = key;
					this.cuccEnable = enable;

				}
			}

			Logger.logWithTag("SdkUtil", "initOpertatorAppKeys: end");
			// Success means the current carrier is not both enabled in config and missing an id or
			// key.
			return !isConfigPending();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		Logger.logWithTag("SdkUtil", "initOpertatorAppKeys: fail to get config");
		return false;
	}

	/**
	 * Looks only at the carrier OperatorTypeResolver reports; type 5 matches no branch, so no
	 * fetch is attempted.
	 */
	private boolean needsConfigFetch() {
		int type = OperatorTypeResolver.getOperatorType(getContext());
		//当前运营商appid与appKey为空，返回true
		return (type == 1 && (TextUtils.isEmpty(ctccAppId) || TextUtils.isEmpty(ctccAppKey)))
				|| (type == 3 && (TextUtils.isEmpty(cuccAppId) || TextUtils.isEmpty(cuccAppKey)))
				|| (type == 2 && (TextUtils.isEmpty(cmccAppId) || TextUtils.isEmpty(cmccAppKey)));
	}


	/**
	 * Like needsConfigFetch, but a carrier whose enable is still STATE_UNSET never counts as
	 * pending.
	 */
	private boolean isConfigPending() {
		int type = OperatorTypeResolver.getOperatorType(getContext());

		return (type == 1 && ctccEnable != STATE_UNSET && (TextUtils.isEmpty(ctccAppId) || TextUtils.isEmpty(ctccAppKey)))
				|| (type == 3 && cuccEnable != STATE_UNSET && (TextUtils.isEmpty(cuccAppId) || TextUtils.isEmpty(cuccAppKey)))
				|| (type == 2 && cmccEnable != STATE_UNSET && (TextUtils.isEmpty(cmccAppId) || TextUtils.isEmpty(cmccAppKey)));
	}


	private void initOperators() {
		// Each available operator is re-initialised in the order 2, 1, 3 so it can pick up the new
		// credentials; types without an operator are skipped.
		int[] operatorCodes = new int[]{2, 1, 3};
		for (int type : operatorCodes) {
			Operator operator = OperatorManager.getInstance().getOperatorByType(type);
			if (operator != null) {
				//此处根据运营商不同，初始化三大运营的sdk
				operator.init(this.context);
			}
		}
		Logger.logWithTag("SdkUtil", "initOperators: try lock");
		// Signalling under the lock wakes any thread blocked in waitForInit.
		lock.lock();
		initCondition.signalAll();
		lock.unlock();
		Logger.logWithTag("SdkUtil", "initOperators: end");

	}

	/**
	 * Waits only while the current carrier still lacks credentials, up to timeoutInSeconds;
	 * returns false on timeout, and an interrupt is returned as true.
	 */
	public boolean waitForInit(int timeoutInSeconds) {

		if (needsConfigFetch()) {
			Logger.logWithTag("SdkUtil", "waitForInitEnd: start thread id " + Thread.currentThread().getId() + " timeout " + timeoutInSeconds);
			boolean lockSuc;
			lock.lock();
			try {
				lockSuc = initCondition.await(timeoutInSeconds, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
				lockSuc = true;
			}
			lock.unlock();
			Logger.logWithTag("SdkUtil", "waitForInitEnd: end " + lockSuc);
			return lockSuc;
		} else {
			Log.i("SdkUtil", "waitForInitEnd: no need to wait");
			return true;
		}

	}

	public String getCmccAppId() {
		return this.cmccAppId;
	}

	public String getCmccAppKey() {
		return this.cmccAppKey;
	}

	public String getCtccAppId() {
		return this.ctccAppId;
	}

	public String getCtccAppKey() {
		return this.ctccAppKey;
	}

	public String getCuccAppId() {
		return this.cuccAppId;
	}

	public String getCuccAppKey() {
		return this.cuccAppKey;
	}


	public String getStoreId() {
		return this.storeId;
	}

	public Context getContext() {
		return context;
	}

	public String getVersionName() {
		return this.versionName;
	}

	/**
	 * MD5 hex of str followed by the certificate's MD5 hex; requires loadPackageInfo to have set
	 * signature first.
	 */
	public String computeSignedHash(String str) {
		return Md5Util.md5((str + Md5Util.md5(signature.toByteArray())).getBytes());
	}


	public int getCtccEnable() {
		return ctccEnable;
	}

	public int getCuccEnable() {
		return cuccEnable;
	}

	public int getCmccEnable() {
		return cmccEnable;
	}

}
