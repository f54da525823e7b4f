package com.dortefen.mediauploader;

import com.tencent.upload.Const;

import java.util.EnumMap;
import java.util.Map;

/**
 * Default media server addresses and keys, and the last sign fetched for each file type.
 */
public class UploadService {

    public static String signUrl;
    /**
     * Ends in "?": GetMediaPathTask appends "bid=" directly.
     */
    public static String uploadUrl;
    public static String fileSecretId;
    public static String fileSecretKey;
    public static String appId;
    public static String environmentName;

    static final Map<Const.FileType, String> signs = new EnumMap<>(Const.FileType.class);

    public static String getSign(Const.FileType type) {
        return signs.get(type);
    }
}
