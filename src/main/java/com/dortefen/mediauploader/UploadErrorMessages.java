/*
 * Lazily created singleton that maps the small result codes used in resultCode to localized
 * strings from the app resources. init must run with a Context before getMessage returns any text.
 * Until then, and for codes with no entry such as SUCCESS, getMessage returns null.
 */
package com.dortefen.mediauploader;

import android.content.Context;

import java.util.HashMap;

public class UploadErrorMessages {

	public static int SUCCESS = 0;
	public static int ERR_FILE_NOT_EXIST = 1;
	public static int ERR_NETWORK = 2;
	public static int ERR_UPLOAD_NOT_EXECUTE = 3;
	public static int ERR_GET_PATH = 4;
	public static int ERR_SIGN = 5;
	public static int ERR_GET_SIGN_METHOD_EMPTY = 6;

	private static UploadErrorMessages instance;

	private Context mContext;
	private HashMap<Integer, String> messages;

	/**
	 * Calling init again rebuilds the map from the new context.
	 */
	public void init(Context context) {
		mContext = context;
		messages = new HashMap<Integer, String>();
		messages.put(ERR_FILE_NOT_EXIST, mContext.getString(R.string.wbvb_file_not_exit));
		messages.put(ERR_NETWORK, mContext.getString(R.string.wbvb_network_error));
		messages.put(ERR_UPLOAD_NOT_EXECUTE, mContext.getString(R.string.wbvb_upload_not_execute));
		messages.put(ERR_GET_PATH, mContext.getString(R.string.wbvb_get_path_error));
		messages.put(ERR_SIGN, mContext.getString(R.string.wbvb_sign_error));
		messages.put(ERR_GET_SIGN_METHOD_EMPTY, mContext.getString(R.string.wbvb_get_sign_method_empty));

	}

	/**
	 * Loads the messages from the engine's context when nothing has loaded them yet.
	 */
	public static void ensureInitialized() {
		UploadErrorMessages messages = getInstance();
		// Does nothing when the messages are already loaded or when the engine has no context yet.
		if (messages.messages == null && UploadEngine.getInstance().context != null) {
			messages.init(UploadEngine.getInstance().context);
		}
	}

	public static UploadErrorMessages getInstance() {
		if (instance == null) {
			instance = new UploadErrorMessages();
		}
		return instance;
	}

	/**
	 * Codes here run from 0 to 6 and are distinct from the MediaUploadException codes.
	 */
	public String getMessage(int code) {
		if (messages != null) {
			return messages.get(code);
		} else {
			return null;
		}
	}
}
