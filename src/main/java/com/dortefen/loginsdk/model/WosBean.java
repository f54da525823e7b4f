/*
 * Decodes the reply of an image upload step and turns the result into the JSON string returned to
 * an H5 page. decode fills the token, file ID and size; url and accessUrl come only from their
 * setters, so they must be set before toCallbackJson for the success payload to carry them.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.LOGGER;

import org.json.JSONException;
import org.json.JSONObject;

public class WosBean extends PassportCommonBean {

	private int width;// 图片宽度
	private int height;// 图片高度
	private String wosToken;
	private String fileId;
	private String url;
	private String accessUrl;
	
	private String TAG = "WosBean";

	@Override
	public void decode(JSONObject json) {
		super.decode(json);
		// The opt getters here return defaults rather than throwing, so each has check decides
		// whether a field changes.
		if (json != null && json.has("data")) {
			try {
				JSONObject jsonobj = json.optJSONObject("data");
				if (jsonobj != null) {
					if (jsonobj.has("wostoken")) {
						setWosToken(jsonobj.optString("wostoken"));
					}
					if (jsonobj.has("height")) {
						setHeight(jsonobj.optInt("height"));
					}
					if (jsonobj.has("width")) {
						setWidth(jsonobj.optInt("width"));
					}
					if (jsonobj.has("fileid")) {
						setFileId(jsonobj.optString("fileid"));
					}
				}
			} catch (Exception e) {

			}

		}
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getWosToken() {
		return wosToken;
	}

	public void setWosToken(String wosToken) {
		this.wosToken = wosToken;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	/**
	 * 给H5返回的json格式数据
	 */
	public String toCallbackJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("code", getCode());
			// msg is always present, as an empty string when the bean has none.
			json.put("msg", getMsg() == null ? "" : getMsg());

			// Only code 0 adds data.wos_data; any other code returns just code and msg.
			if (getCode() == 0) {
				// 成功
				JSONObject dataJson = new JSONObject();
				JSONObject imgJson = new JSONObject();
				// org.json's put drops a key whose value is null, so an unset url, accessUrl or
				// fileId is omitted rather than written as null.
				imgJson.put("url", getUrl());
				imgJson.put("accessUrl", getAccessUrl());
				imgJson.put("fileId", getFileId());
				dataJson.put("wos_data", imgJson);
				json.put("data", dataJson);
			}
		} catch (JSONException e) {
			// A JSONException is printed and whatever was built so far is still returned.
			e.printStackTrace();
		}
		String returnStr = json.toString();
		LOGGER.d(TAG, "callbackH5Data:" + returnStr);
		return returnStr;
	}

}
