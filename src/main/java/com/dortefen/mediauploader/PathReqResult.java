package com.dortefen.mediauploader;

/**
 * The media server's answer to a path request.
 */
public class PathReqResult {
    public int errCode;
    public String bucketName;
    public String path;

    public int getErrCode() {
        return errCode;
    }
}
