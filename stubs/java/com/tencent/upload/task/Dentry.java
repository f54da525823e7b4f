// Stand-in for Tencent's cloud upload SDK (not served by the registry): a stored file as the upload server describes it.
package com.tencent.upload.task;

import org.json.JSONObject;

public class Dentry {

    public String name;
    public long fileSize;
    public String accessUrl;
    public long fileLength;
    public long modifyTime;
    public long createTime;
    public String attribute;
    public String path;
    public String sha;
    private VideoInfo videoInfo;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public static Dentry fromJson(JSONObject data) {
        Dentry d = new Dentry();
        d.name = data.optString("name");
        d.fileSize = data.optLong("fileSize");
        d.accessUrl = data.optString("accessUrl");
        d.fileLength = data.optLong("fileLength");
        d.modifyTime = data.optLong("modifyTime");
        d.createTime = data.optLong("createTime");
        d.attribute = data.optString("attribute");
        d.path = data.optString("path");
        d.sha = data.optString("sha");
        JSONObject video = data.optJSONObject("video");
        if (video != null) {
            d.videoInfo = new VideoInfo();
            d.videoInfo.videoAttr = new VideoInfo.VideoAttr();
            d.videoInfo.videoAttr.title = video.optString("title");
            d.videoInfo.videoAttr.desc = video.optString("desc");
        }
        return d;
    }
}
