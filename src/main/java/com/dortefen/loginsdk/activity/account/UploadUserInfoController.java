/*
 * Sends profile changes (avatar file, nickname, gender, user id) through one request path and
 * reports each outcome to a single registered callback. Each public upload method forwards to
 * doUpload with a fixed set of arguments. uploadUserInfo uses the legacy URL and is the only one
 * that passes gender and user id. doUpload rejects a call that carries nothing, otherwise starts
 * the request and keeps it so cancelRequest can stop it. Results, including the local codes -10,
 * -11 and -12, reach the caller only if setCallback was called before the result arrives.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.task.callback.ICallback;

import java.io.File;

/**
 * 上传头像
 */

public class UploadUserInfoController {
    private static final String TAG = "UploadUserInfoController";
    private WuBaRequest request;
    private ICallback<NameAvatarResponse> callback;

    public UploadUserInfoController() {

    }


    /**
     * 上传用户头像
     */
    public void uploadAvatar(String cacheUid, File avatarFile) {
        // Only the avatar and cacheUid are sent, so doUpload's empty-input check passes whenever
        // cacheUid is non-empty, even if avatarFile is null.
        doUpload(null, PassportUrls.getSaveUserInfoUrl(), avatarFile, null, cacheUid, null, null);

    }

    public void uploadAvatarWithName(String nickname, String cacheUid, File avatarFile) {
        // The nickname goes into the first (oldNickname) argument rather than the nickname
        // argument, so doUpload's empty-input check does not see it.
        doUpload(nickname, PassportUrls.getSaveUserInfoUrl(), avatarFile, null, cacheUid, null, null);

    }

    /**
     * 上传昵称
     */
    public void uploadNickname(String cacheUid, String nickname) {
        doUpload(null, PassportUrls.getSaveUserInfoUrl(), null, nickname, cacheUid, null, null);
    }

    public void uploadUserInfo(@Nullable File avatarFile, @Nullable String nickname, @Nullable String cacheUid, String gender, @Nullable String userId) {
        doUpload(null, PassportUrls.getLegacySaveUserInfoUrl(), avatarFile, nickname, cacheUid, gender, userId);
    }


    private void doUpload(String oldNickname, String url, @Nullable File avatarFile, @Nullable String nickname, @Nullable String cacheUid, String gender, @Nullable String userId) {
        // Fails locally only when every content argument is empty; oldNickname and url are not
        // checked. For example, a call with nickname "", null file, null cacheUid, null gender and
        // null userId gets code -10 without any network call.
        if (TextUtils.isEmpty(nickname) && avatarFile == null && TextUtils.isEmpty(cacheUid) && TextUtils.isEmpty(gender) && TextUtils.isEmpty(userId)) {
            NameAvatarResponse response = new NameAvatarResponse(-10, "参数不合法");
            notifyCallback(response);
            return;
        }
        // Overwrites any earlier request reference, so cancelRequest can only reach the most
        // recent upload.
        request = RequestManager2.uploadUserInfo(oldNickname, url, cacheUid, avatarFile,
                nickname, gender, userId, new ResponseCallback<NameAvatarResponse>() {
                    @Override
                    public void onError(Exception e) {
                        NameAvatarResponse result = new NameAvatarResponse(-11, "上传异常");
                        notifyCallback(result);
                    }

                    @Override
                    public void onSuccess(NameAvatarResponse nameAvatarVo) {
                        handleResponse(nameAvatarVo);

                    }

                    @Override
                    public void onCancel() {
                        NameAvatarResponse result = new NameAvatarResponse(-12, "上传取消");
                        notifyCallback(result);
                    }

                    private void handleResponse(NameAvatarResponse nameAvatarVo) {
                        notifyCallback(nameAvatarVo);
                    }
                }).execute();

    }

    /**
     * With no callback set, the result is dropped without any notice.
     */
    private void notifyCallback(NameAvatarResponse nameAvatarVo) {
        if (callback != null) {
            callback.call(nameAvatarVo);
        }
    }

    public void setCallback(ICallback<NameAvatarResponse> callback) {
        this.callback = callback;
    }

    /**
     * Clears the field after cancelling, so a second call does nothing.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
