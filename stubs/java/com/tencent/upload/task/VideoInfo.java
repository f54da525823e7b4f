// Stand-in for Tencent's cloud upload SDK (not served by the registry): video attributes of a stored file.
package com.tencent.upload.task;

public class VideoInfo {

    public VideoAttr videoAttr;

    public static class VideoAttr {
        public String title;
        public String desc;
    }
}
