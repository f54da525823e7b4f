package com.dortefen.loginsdk.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.utils.BitmapUtils;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.loginsdk.views.TakeAndSelectPicDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Picks a picture for a login web page: strategy 0 from the album, 1 from the camera, any other
 * value lets the user choose. With crop, the picture is cut to a centred square of diam pixels
 * (an avatar) and saved as a JPEG in the cache folder. The listener gets the picture's Uri, or
 * null when nothing was picked. One pick runs at a time.
 */
public class PhotoPicker {

    private static final String TAG = "PhotoPicker";

    public interface OnPickListener {
        void onPicked(@Nullable Uri uri);
    }

    private static OnPickListener pendingListener;

    public static void pick(boolean crop, int diam, int strategy, OnPickListener listener) {
        Context context = PassportSettings.appContext;
        if (context == null) {
            listener.onPicked(null);
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(context, PickActivity.class)
                .putExtra("crop", crop)
                .putExtra("diam", diam)
                .putExtra("strategy", strategy)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void deliver(@Nullable Uri uri) {
        OnPickListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onPicked(uri);
        }
    }

    /**
     * The invisible screen that asks the album or the camera and hands the picture on.
     */
    public static class PickActivity extends Activity {

        private static final int REQUEST_ALBUM = 1;
        private static final int REQUEST_CAMERA = 2;

        private File cameraFile;
        private TakeAndSelectPicDialog chooser;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                String path = savedInstanceState.getString("camera_file");
                cameraFile = path == null ? null : new File(path);
                return;
            }
            int strategy = getIntent().getIntExtra("strategy", 0);
            if (strategy == 0) {
                openAlbum();
            } else if (strategy == 1) {
                openCamera();
            } else {
                chooser = new TakeAndSelectPicDialog(this, new TakeAndSelectPicDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(TakeAndSelectPicDialog.ItemType item) {
                        if (item == TakeAndSelectPicDialog.ItemType.Camera) {
                            chooser.dismissDirectly();
                            openCamera();
                        } else if (item == TakeAndSelectPicDialog.ItemType.Album) {
                            openAlbum();
                        } else {
                            finishWith(null);
                        }
                    }
                });
                chooser.show();
            }
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (cameraFile != null) {
                outState.putString("camera_file", cameraFile.getPath());
            }
        }

        private void openAlbum() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_ALBUM);
            } catch (ActivityNotFoundException e) {
                LOGGER.d(TAG, "no album", e);
                finishWith(null);
            }
        }

        private void openCamera() {
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                return;
            }
            try {
                cameraFile = newCacheFile("camera_");
                Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (Exception e) {
                LOGGER.d(TAG, "no camera", e);
                finishWith(null);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                finishWith(null);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Uri picture = null;
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_ALBUM && data != null) {
                    picture = data.getData();
                } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
                    picture = Uri.fromFile(cameraFile);
                }
            }
            if (picture != null && getIntent().getBooleanExtra("crop", false)) {
                picture = crop(picture, getIntent().getIntExtra("diam", 0));
            }
            finishWith(picture);
        }

        @Override
        public void onBackPressed() {
            finishWith(null);
        }

        /**
         * The centred square of the picture, diam pixels wide when diam is positive; null when
         * it can't be read.
         */
        private Uri crop(Uri picture, int diam) {
            String path = FileUtils.getPath(this, picture);
            Bitmap square = path == null ? null : BitmapUtils.loadBitmap(path, Math.max(diam, 1), Math.max(diam, 1));
            if (square == null) {
                return null;
            }
            if (diam > 0 && square.getWidth() != diam) {
                square = Bitmap.createScaledBitmap(square, diam, diam, true);
            }
            File file = newCacheFile("avatar_");
            try (OutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return Uri.fromFile(file);
            } catch (Exception e) {
                LOGGER.d(TAG, "crop failed", e);
                return null;
            }
        }

        private File newCacheFile(String prefix) {
            File dir = new File(getCacheDir(), "loginsdk");
            dir.mkdirs();
            return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        }

        private void finishWith(@Nullable Uri uri) {
            if (!isFinishing()) {
                finish();
                deliver(uri);
            }
        }
    }
}
