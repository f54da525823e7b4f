/*
 * Static helpers shared by the uploader: reading a response stream into a string, converting
 * between the upload library's Const.FileType and WBMediaUploader.WBFileType, and logging. Every
 * log line goes out under one fixed Android tag, with the caller's tag placed at the front of the
 * message.
 */
package com.dortefen.mediauploader;

import android.util.Log;

import com.tencent.upload.Const;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtils {

    private static String TAG = "VideoUploader_IOUtils";

    /**
     * 将流读取为字符串（使用平台默认编码）
     *
     * @param is
     *            流
     * @throws IOException
     */
    public static String readStreamToString(InputStream is) throws IOException {
        // The stream is decoded with the platform default charset and read in chunks of up to 4096 characters.
        StringBuffer sb = new StringBuffer();
        int len;
        InputStreamReader reader = new InputStreamReader(is);
        char[] buf = new char[4096];
        String buffer;
        while ((len = reader.read(buf)) != -1) {
            buffer = new String(buf, 0, len);
            sb.append(buffer);
        }
        return sb.toString();
    }

    /**
     * Starts at 1 for File. Photo gives 0, Audio keeps 1, and every other type gives 2, so Video
     * maps to 2.
     */
    public static int toMediaTypeCode(Const.FileType fileType) {
        int type = 1;
        if (fileType != Const.FileType.File) {
            if (fileType == Const.FileType.Photo) {
                type = 0;
            } else if (fileType != Const.FileType.Audio) {
                type = 2;
            }
        }
        return type;
    }

    /**
     * Only Video maps to Video; Audio and any other value fall back to File.
     */
    public static Const.FileType toFileType(WBMediaUploader.WBFileType fileType) {
        Const.FileType type = Const.FileType.File;
        // A null argument makes the enum switch throw NullPointerException.
        switch (fileType) {
            case Audio:
                type = Const.FileType.File;
                break;
            case Video:
                type = Const.FileType.Video;
                break;
        }
        return type;
    }

    /**
     * Reverses toFileType for the two types it handles. Video gives Video, while File and any
     * other type give Audio, so a Photo becomes Audio.
     */
    public static WBMediaUploader.WBFileType toWBFileType(Const.FileType fileType) {
        WBMediaUploader.WBFileType type = WBMediaUploader.WBFileType.Audio;
        switch (fileType) {
            case File:
                type =WBMediaUploader.WBFileType.Audio;
                break;
            case Video:
                type =WBMediaUploader.WBFileType.Video;
                break;
        }
        return type;
    }

    public static void logDebug(String tag, String msg) {
        // For example, logDebug("X", "y") writes "X:y" under the tag VideoUploader_IOUtils.
        Log.d(TAG, tag + ":" + msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(TAG, tag + ":" + msg);
    }
}
