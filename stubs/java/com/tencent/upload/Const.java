// Stand-in for Tencent's cloud upload SDK (not served by the registry): its file types.
package com.tencent.upload;

public class Const {

    public enum FileType {
        File, Photo, Audio, Video
    }
}
