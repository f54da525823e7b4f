package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.ScreenUtils;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.utils.FileUtil;
import com.dortefen.mobile.plugin.weblib.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "meishi://photo/albumForH5")
public class AlbumPlugin extends AbsWebPlugin {

    /**
     * Request code 0 ties the picker's result back to this plugin; onActivityResult ignores every
     * other code.
     */
    public static final int CHOOSE_PHOTO = 0;// 选择图片
    /**
     * 用户未选择
     */
    private static final int ERROR_CODE_CANCEL = -102;
    /**
     * 系统错误
     */
    private static final int ERROR_CODE_SYSTEM_ERROR = -103;

    private static final String TAG = "AlbumPlugin";
    /**
     * Set to the picked Uri on each OK result, before the Uri is checked for null.
     */
    private Uri fileUri;


    @Override
    public void onCreate(Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        Intent intentSelectPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        intentSelectPhoto.setType("image/*"); // 设置文件类型
        // The result arrives later in onActivityResult, so no callback is sent here.
        activity.startActivityForResult(intentSelectPhoto, CHOOSE_PHOTO);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                fileUri = uri;
                // A null or empty Uri is reported as a system error, not as a cancel.
                if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                    try {
                        String path = null;
                        String url = uri.toString();
                        if (url.startsWith("file:///")) {
                            path = ImageUtils.getRealFilePath(this.activity,uri);
                        } else {
                            path = ImageUtils.getPathFromUri(this.activity, data);
                        }
                        if (path != null) {

                            // From here on the returned file is used, not the picked one, so the
                            // size, Base64 and suffix all describe the corrected image.
                            String rotaPhotoPath = ImageUtils.amendRotatePhoto(path, BaseApplication.getAppContext(), ScreenUtils.getScreenWidth(BaseApplication.getAppContext()), ScreenUtils.getScreenHeight(BaseApplication.getAppContext()));
                            int[] imageWidthHeight = ImageUtils.getImageWidthHeight(rotaPhotoPath);

                            Map<String, Object> map = new HashMap<>();
                            map.put("imgbase64", ImageUtils.imageToBase64(rotaPhotoPath));
                            map.put("imageType", FileUtil.getFileSuffix(rotaPhotoPath));
                            // Width and height are added only for a two-element array; otherwise
                            // the page gets just imgbase64 and imageType.
                            if (null != imageWidthHeight && imageWidthHeight.length == 2) {
                                map.put("width", imageWidthHeight[0]);
                                map.put("height", imageWidthHeight[1]);
                            }
                            callbackSuccess(map);
                            // The map is emptied as soon as callbackSuccess returns, so the
                            // callback must read it then and not keep it for later.
                            map.clear();
                        } else {
                            callbackFail(ERROR_CODE_SYSTEM_ERROR, "选择图片出错");
                        }
                    } catch (Exception e) {
                        // Any exception in path lookup or image processing ends as the same -103
                        // failure as a null path.
                        e.printStackTrace();
                        callbackFail(ERROR_CODE_SYSTEM_ERROR, "选择图片出错");
                    }
                } else {
                    callbackFail(ERROR_CODE_SYSTEM_ERROR, "选择图片出错");
                }
            } else {
                // Any result code other than RESULT_OK, such as the user backing out of the
                // picker, counts as a cancel.
                callbackFail(ERROR_CODE_CANCEL, "未选择图片");
            }
        }
    }
}
