package com.dortefen.mediauploader;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;

import java.io.File;

/**
 * Moves one file through the transfer SDK to remotePath, with the sign stored for its type. A
 * null server means the engine's environment.
 */
class TransferAgent {

    private final Const.FileType type;
    private final String remotePath;
    private final UploadManager manager;

    TransferAgent(String server, Const.FileType type, String remotePath) {
        this.type = type;
        this.remotePath = remotePath;
        manager = new UploadManager(server != null ? server : UploadEngine.serverEnv, UploadService.getSign(type));
    }

    void uploadFile(File file, TransferListenerAdapter listener) {
        manager.upload(type, remotePath, file, listener);
    }

    void queryFileInfo(File file, QueryListenerAdapter listener) {
        manager.query(type, remotePath, file, listener);
    }

    boolean cancelUploadTask() {
        return manager.cancel();
    }

    boolean pauseUploadTask() {
        return manager.pause();
    }

    boolean resumeUploadTask() {
        return manager.resume();
    }
}
