/*
 * Decodes the reply to a save-face-and-nickname call: the base response fields first, then the
 * saved face URL and nickname from the data object into a FaceInfo.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.LOGGER;

import org.json.JSONObject;

public class SaveFaceAndNicknameRespBean extends ApiResponse implements BaseType {
    public static class FaceInfo {
        public String faceUrl;
        public String nickname;
    }

    private FaceInfo faceInfo;

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        // Any failure, such as data not being a JSON object, is logged and swallowed, leaving
        // faceInfo as it was.
        try {
            if (json.has("data")) {
                JSONObject dataObject = json.getJSONObject("data");

                FaceInfo faceInfo = new FaceInfo();
                if (dataObject.has("FACE")) {
                    faceInfo.faceUrl = dataObject.getString("FACE");
                }
                if (dataObject.has("NICKNAME")) {
                    faceInfo.nickname = dataObject.getString("NICKNAME");
                }

                // A FaceInfo is stored whenever data exists, even if it holds neither key; its
                // fields are then null.
                setFaceInfo(faceInfo);
            }
        } catch (Exception e) {
            LOGGER.e("SaveFaceAndNicknameRespBean", "decode login json error", e);
        }
    }

    @Override
    public void encode(JSONObject json) {
        super.encode(json);
    }

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }
}
