/*
 * Moves request and progress callbacks, which may arrive on any thread, onto the main thread.
 * onSuccess, onFail and onProgress pack their arguments into a HashMap under fixed string keys and
 * post it through a Handler bound to the main Looper. UIHandler then unpacks the map by those same
 * keys into onUIThreadSuccess, onUIThreadFail or onUIProgress. The handler holds the callback only
 * through a weak reference, so a message that arrives after the callback has been collected is
 * dropped. Subclasses must implement the two abstract UI methods; onUIProgress may be overridden.
 */
package com.dortefen.mobile.base.common.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class IRequestUICallBack implements IProgressCallBack, IRequestCallBack {

	/**
	 * The handler is created in the constructor on the main Looper, so every onUI* method runs on
	 * the main thread, whichever thread called the matching request method.
	 */
	private final Handler mHandler;

	/**
	 * These codes go into Message.what, and handleMessage switches on them to choose which UI
	 * method to call.
	 */
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;
	private static final int REQUEST_PROGRESS = 3;
	/**
	 * make sure that the object is a static type or the object defined into a
	 * static type
	 *
	 */
	private static class UIHandler extends Handler {

		private final WeakReference<IRequestUICallBack> mUICallBackWeakReference;

		public UIHandler(Looper mainLooper, IRequestUICallBack iUICallBack) {
			super(mainLooper);
			mUICallBackWeakReference = new WeakReference<IRequestUICallBack>(
					iUICallBack);
		}

		@Override
		public void handleMessage(Message msg) {
			// This is null once the callback has been garbage collected, and then every case skips
			// its call.
			IRequestUICallBack UICallBack = mUICallBackWeakReference.get();
			HashMap hashMap = null;
			switch (msg.what) {
			case REQUEST_SUCCESS:
				if (UICallBack != null) {
					hashMap = (HashMap) msg.obj;
					if (hashMap != null && hashMap.size() > 0) {
						UICallBack.onUIThreadSuccess(
								(String) hashMap.get("requestID"),
								hashMap.get("result"),
								(HashMap) hashMap.get("extra"));
					}

				}
				break;
			case REQUEST_FAIL:
				if (UICallBack != null) {
					// The "errorMsg" key must match the key onFail uses to store errorInfo;
					// renaming either side leaves the error text null.
					hashMap = (HashMap) msg.obj;
					if (hashMap != null && hashMap.size() > 0) {
						UICallBack.onUIThreadFail(
								(String) hashMap.get("requestID"),
								(String) hashMap.get("errorCode"),
								(String) hashMap.get("errorMsg"),
								(HashMap) hashMap.get("extra"));
					}
				}
				break;
			case REQUEST_PROGRESS:
				if (UICallBack != null) {
					hashMap = (HashMap) msg.obj;
					if (hashMap != null && hashMap.size() > 0) {
						// The Long and Boolean casts read back the values that onProgress
						// autoboxed when it stored its long and boolean arguments.
						UICallBack.onUIProgress(
								(String) hashMap.get("requestID"),
								(Long) hashMap.get("bytesWrite"),
								(Long) hashMap.get("contentLength"),
								(Boolean) hashMap.get("done"));
					}
				}
				break;
			default:
				// Any unknown what code falls through to Handler's default handling.
				super.handleMessage(msg);
				break;
			}
		}
	}

	public IRequestUICallBack() {
		// The handler keeps only a weak reference to this object, while this object holds the
		// handler strongly.
		this.mHandler = new UIHandler(Looper.getMainLooper(), this);
	}

	@Override
	public void onSuccess(String requestID, Object result, HashMap extra) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message message = Message.obtain();
		HashMap hashMap = new HashMap();
		hashMap.put("requestID", requestID);
		hashMap.put("result", result);
		hashMap.put("extra", extra);
		message.obj = hashMap;
		message.what = REQUEST_SUCCESS;
		mHandler.sendMessage(message);
	}

	@Override
	public void onProgress(String requestID, long bytesWrite,
			long contentLength, boolean done) {
		Message message = Message.obtain();
		HashMap hashMap = new HashMap();
		hashMap.put("requestID", requestID);
		hashMap.put("bytesWrite", bytesWrite);
		hashMap.put("contentLength", contentLength);
		hashMap.put("done", done);
		message.obj = hashMap;
		message.what = REQUEST_PROGRESS;
		mHandler.sendMessage(message);
	}

	@Override
	public void onFail(String requestID, String errorCode, String errorInfo,
			HashMap extra) {
		Message message = Message.obtain();
		HashMap hashMap = new HashMap();
		hashMap.put("requestID", requestID);
		hashMap.put("errorCode", errorCode);
		hashMap.put("errorMsg", errorInfo);
		hashMap.put("extra", extra);
		message.obj = hashMap;
		message.what = REQUEST_FAIL;
		mHandler.sendMessage(message);
	}

	public abstract void onUIThreadSuccess(String requestID, Object result,
			HashMap extra);

	/**
	 * Empty by default, so progress updates are dropped unless a subclass overrides this.
	 */
	public void onUIProgress(String requestID, long bytesWrite,
			long contentLength, boolean done) {

	}

	public abstract void onUIThreadFail(String requestID, String errorCode,
			String errorInfo, HashMap extra);
}
