/*
 * Carries the data of one file transfer task in memory and converts it to and from the database
 * File bean. The listeners live only on the model: toFile doesn't copy them and toFileModel leaves
 * them null. State starts as Waiting, and state and operate are stored through value() and read
 * back through FileTaskState.valueOf and FileTaskOperate.valueOf, so each pair must map values the
 * same way.
 */
package com.dortefen.mobile.base.app.file;

import android.text.TextUtils;

import com.dortefen.mobile.base.common.callback.IProgressCallBack;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.dbcenter.db.bean.File;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileModel implements Serializable {
    private String id;
    private String name;
    private String type;
    private String url;
    private String path;
    /**
     * Progress is neither written by toFile nor restored by toFileModel, so it exists only in
     * memory.
     */
    private int progress;
    private String userID; // 用户ID
    private String contactID; // 当前联系人
    private FileTaskState state;
    private FileTaskOperate operate;
    private Long startTime = 0L;
    private Long endTime = 0L;

    private IRequestCallBack mRequestCallBack;
    private IProgressCallBack mProgressCallBack;

    public FileModel(String id, FileTaskOperate operate, String userID, String contactID) {
        this.id = id;
        this.operate = operate;
        this.userID = userID;
        this.contactID = contactID;
        this.state = FileTaskState.Waiting;
    }

    /**
     * absoluteUrl goes to path for Upload and to url for Download; for any other operate, neither
     * field is set.
     */
    public FileModel(String id, String absoluteUrl, FileTaskOperate operate, String userID, String contactID) {
        this.id = id;
        if (operate == FileTaskOperate.Upload) {
            this.path = absoluteUrl;
        } else if (operate == FileTaskOperate.Download) {
            this.url = absoluteUrl;
        }
        this.operate = operate;
        this.userID = userID;
        this.contactID = contactID;
        this.state = FileTaskState.Waiting;
    }

    /**
     * Copies field by field into a new instance and shares the callback objects rather than
     * duplicating them; returns null for null input. id, operate, userID and contactID come
     * through the constructor, and path and url are set afterwards, so both survive whatever the
     * operate.
     */
    public static FileModel clone(FileModel other) {
        FileModel result = null;
        if (other != null) {
            result = new FileModel(other.id, other.url, other.operate, other.userID, other.contactID);
            result.path = other.path;
            result.url = other.url;
            result.name = other.name;
            result.type = other.type;
            result.progress = other.progress;
            result.state = other.state;
            result.startTime = other.startTime;
            result.endTime = other.endTime;
            result.mRequestCallBack = other.mRequestCallBack;
            result.mProgressCallBack = other.mProgressCallBack;
        }

        return result;
    }

    public String getId() {
        return id;
    }

    public void setState(FileTaskState state) {
        this.state = state;
    }

    public FileTaskState getState() {
        return state;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public IRequestCallBack getRequestCallBack() {
        return mRequestCallBack;
    }

    public void setRequestCallBack(IRequestCallBack mRequestCallBack) {
        this.mRequestCallBack = mRequestCallBack;
    }

    public IProgressCallBack getProgressCallBack() {
        return mProgressCallBack;
    }

    public void setProgressCallBack(IProgressCallBack mProgressCallBack) {
        this.mProgressCallBack = mProgressCallBack;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public static FileModel toFileModel(File file) {
        FileModel fileModel = null;
        // Returns null for a missing bean or for one with an empty ID, so callers must check
        // before use.
        if (file == null || TextUtils.isEmpty(file.getId())) {
            return fileModel;
        }

        FileTaskOperate operate = FileTaskOperate.valueOf(file.getOperate());
        String userID = file.getUserID();
        String contactID = file.getContactID();
        String id = file.getId();

        // The four-argument constructor starts the state at Waiting, which setState then replaces
        // with the stored state.
        fileModel = new FileModel(id, operate, userID, contactID);
        fileModel.setUrl(file.getUrl());
        fileModel.setPath(file.getPath());
        fileModel.setName(file.getName());
        fileModel.setType(file.getType());
        fileModel.setState(FileTaskState.valueOf(file.getState()));
        fileModel.setStartTime(file.getStartTime());
        fileModel.setEndTime(file.getEndTime());

        return fileModel;
    }

    public static List<FileModel> toFileModel(List<File> fileList) {
        // Null or empty input gives null rather than an empty list, while a non-empty input whose
        // beans all lack IDs gives an empty list. Example: three beans, one with an empty ID, give
        // a list of two models.
        if (fileList == null || fileList.size() <= 0) {
            return null;
        }

        List<FileModel> fileModelList = new ArrayList<>();
        for (File file : fileList) {
            FileModel fileModel = toFileModel(file);
            if (fileModel != null) {
                fileModelList.add(fileModel);
            }
        }

        return fileModelList;
    }

    public File toFile() {
        File file = null;
        // No bean is built without an ID; the ID goes into the File constructor and the other
        // fields are set through setters.
        if (TextUtils.isEmpty(id)) {
            return file;
        }

        file = new File(id);
        file.setUserID(userID);
        file.setContactID(contactID);
        file.setUrl(url);
        file.setPath(path);
        file.setName(name);
        file.setType(type);
        file.setState(state.value());
        file.setOperate(operate.value());
        file.setStartTime(startTime);
        file.setEndTime(endTime);
        return file;
    }

    /**
     * Mirrors the list form of toFileModel: null for null or empty input, otherwise a list of only
     * the models that have a non-empty ID.
     */
    public static List<File> toFile(List<FileModel> fileModelList) {
        List<File> fileList = null;

        if (fileModelList != null && fileModelList.size() > 0) {
            fileList = new ArrayList<>();
            for (FileModel fileModel : fileModelList) {
                File file = fileModel.toFile();

                if (file != null) {
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

}
