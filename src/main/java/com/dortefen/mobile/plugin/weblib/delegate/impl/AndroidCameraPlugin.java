/*
 * Takes a photo with the device camera for a web page and returns it in the same form as the album
 * route. onCreate checks the CAMERA and WRITE_EXTERNAL_STORAGE permissions; when both are held it
 * goes straight to selectPicFromCamera, otherwise it asks for them and onRequestPermissionsResult
 * continues the flow. selectPicFromCamera creates a temp file in mTmpFile and starts the camera
 * with that file as output. onActivityResult then reads mTmpFile back, corrects its rotation and
 * replies with Base64, suffix and size. Failures use -101 for a refused permission, -102 for a
 * cancel and -103 for every other problem.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.SDCardUtils;
import com.dortefen.mobile.base.common.utils.ScreenUtils;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.utils.FileUtil;
import com.dortefen.mobile.plugin.weblib.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "meishi://photo/takePhoto")
public class AndroidCameraPlugin extends AbsWebPlugin {

    /**
     * 拍照请求码
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * 无相机权限
     */
    private static final int ERROR_CODE_NO_CAMERA_PERMISSION = -101;
    /**
     * 用户未选择
     */
    private static final int ERROR_CODE_CANCEL = -102;
    /**
     * 系统错误
     */
    private static final int ERROR_CODE_SYSTEM_ERROR = -103;
    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult acts only on this
     * value.
     */
    private static final int REQUEST_STORAGE_AND_CAMERA_PERMISSION = 110;

    private static final String TAG = "AndroidCameraPlugin";
    /**
     * Shared state: selectPicFromCamera creates it before the camera starts, and onActivityResult
     * reads the photo from it, treating null as a system error.
     */
    private File mTmpFile;

    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        // 相机权限申请 SDK 6.0 之后增加
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions must already be held to skip the prompt; if either one is missing, both
        // are requested.
        if (EasyPermissions.hasPermissions(this.activity, perms)) {
            // Have permission, do the thing!
            selectPicFromCamera();
        } else {
            // Ask for the permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime requests exist only from API 23. On older versions permissions come with
                // installation, so this branch sends no request and no callback there.
                activity.requestPermissions(perms, REQUEST_STORAGE_AND_CAMERA_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_AND_CAMERA_PERMISSION) {
            // Only grantResults[0], the CAMERA entry because it is listed first in perms, decides
            // the outcome. For example, [GRANTED, DENIED] still opens the camera, while an empty
            // array counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPicFromCamera();
            } else {
                // A refusal both shows a toast and fails the request with -101, so the page is
                // told as well as the user.
                Toast.makeText(this.activity, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
                //如果用户点了拒绝，可以加吐司提示用户
                callbackFail(ERROR_CODE_NO_CAMERA_PERMISSION,"请在应用管理中打开“相机”访问权限！");
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request code 1 is checked so that results for other requests are left alone.
        if (requestCode == TAKE_PHOTO) {
            // 相机界面返回
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {
                    // Rotation is corrected against the screen size, and the returned path, not
                    // mTmpFile, is what gets measured and encoded.
                    String amendRotatePhoto = ImageUtils.amendRotatePhoto(mTmpFile.getPath(), BaseApplication.getAppContext(), ScreenUtils.getScreenWidth(BaseApplication.getAppContext()), ScreenUtils.getScreenHeight(BaseApplication.getAppContext()));
                    int[] imageWidthHeight = ImageUtils.getImageWidthHeight(amendRotatePhoto);

                    String imageBase64 = ImageUtils.imageToBase64(amendRotatePhoto);
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgbase64", imageBase64);
                    map.put("imageType", FileUtil.getFileSuffix(amendRotatePhoto));
                    // Width and height are sent only when a two-element array comes back.
                    if (null != imageWidthHeight && imageWidthHeight.length == 2) {
                        map.put("width", imageWidthHeight[0]);
                        map.put("height", imageWidthHeight[1]);
                    }
                    callbackSuccess(map);
                    // The map is cleared as soon as callbackSuccess returns, so consumers must not
                    // hold on to it.
                    map.clear();
                } else {
                    callbackFail(ERROR_CODE_SYSTEM_ERROR, "选择图片出错");
                }
            } else {
                // Any result other than RESULT_OK, including backing out of the camera, reports
                // -102.
                callbackFail(ERROR_CODE_CANCEL, "未选择图片");
            }
        }
    }

    /**
     * 调用相机拍照，照片写入临时文件
     */
    private void selectPicFromCamera() {
        // 如果外部存储不可用
        if (!SDCardUtils.isSDCardEnable()) {
            // Without external storage the temp file cannot be made, so the request fails here
            // with -103 before the camera is involved.
            Toast.makeText(this.activity, "SD卡不存在", Toast.LENGTH_SHORT).show();
            callbackFail(ERROR_CODE_SYSTEM_ERROR, "SD卡不存在");
            return;
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE, and
        // that case becomes the camera-unavailable failure.
        if (openCameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                // If createTmpFile throws, the exception is only printed, and the existence check
                // below turns it into a -103 failure.
                mTmpFile = FileUtil.createTmpFile(this.activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                // Before API 24 a plain file Uri can be handed to the camera app. From API 24 on,
                // a file Uri passed outside the app is rejected, so a FileProvider content Uri is
                // used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    activity.startActivityForResult(openCameraIntent, TAKE_PHOTO);
                } else {
                    // The camera app writes mTmpFile, which onActivityResult reads, through the app's FileProvider.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mTmpFile);
                    // Without the write grant, the camera app could not store the photo through
                    // the content Uri.
                    openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activity.startActivityForResult(openCameraIntent, TAKE_PHOTO);
                }
            } else {
                Toast.makeText(this.activity, "图片不存在", Toast.LENGTH_SHORT).show();
                callbackFail(ERROR_CODE_SYSTEM_ERROR, "图片不存在");
            }
        } else {
            Toast.makeText(this.activity, "相机不可用", Toast.LENGTH_SHORT).show();
            callbackFail(ERROR_CODE_SYSTEM_ERROR, "相机不可用");
        }
    }
}
