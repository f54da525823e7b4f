/*
 * Fetches an upload signature from the server's uploadandsign endpoint and hands only its sign
 * string to the callback. The constructor fixes the URL, execute asks for the body as a string,
 * and onResult parses it into SignModel. onResult reports EMPTY_RESULT when the result is missing,
 * cannot be parsed or has no sign.
 */
package com.dortefen.mobile.base.app.file.sigin;

import com.google.gson.JsonElement;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.app.error.ErrorCode;
import com.dortefen.mobile.base.app.request.BaseRequest;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.GSonHelper;
import com.dortefen.mobile.lib.net.ParamsArrayList;

import java.util.HashMap;

/**
 * 获取文件上传签名
 */
public class FileGetSign extends BaseRequest {

	public FileGetSign(IRequestCallBack mCallback) {
		super(mCallback);
		mUrl = AppConstant.NetConfig.IP + "/api/setting/uploadandsign";
	}

	@Override
	public void execute(String requestTag, Object tag, ParamsArrayList mParamsArrayList, ParamsArrayList mHeader) {
		getStringResponse(requestTag, tag, mParamsArrayList, mHeader);
	}

	@Override
	public void onResult(String tag, Object result, HashMap mmap) {
		if (result != null && result instanceof JsonElement) {
			String json = ((JsonElement) result).getAsString();
			if (json != null) {
				try {
					// Deletes each backslash-quote pair, not just the backslash, so text such as
					// {\"sign\":\"ab\"} becomes {sign:ab} before Gson parses it.
					json = json.replace("\\\"", "");
					SignModel model = GSonHelper.getGSon().fromJson(json, SignModel.class);
					if (model != null && model.sign != null) {
						reportSuccess(tag, model.sign, null);

					} else {
						reportFail(tag, "" + ErrorCode.EMPTY_RESULT.getValue(), ErrorCode.EMPTY_RESULT.getMessage(), null);
					}
					// Returning here means the failure report below runs only for thrown
					// exceptions, null strings and results that are not a JsonElement.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		reportFail(tag, "" + ErrorCode.EMPTY_RESULT.getValue(), ErrorCode.EMPTY_RESULT.getMessage(), null);

	}
}
