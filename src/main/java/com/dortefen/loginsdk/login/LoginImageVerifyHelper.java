package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.views.AuthenticationDialog;

import okhttp3.Call;

/**
 * The image-code check a passport answer asks for: a dialog with the code's image (fetched for
 * its vcodekey) and an input. The user's answer, a cancel or a refresh goes to the listener.
 */
public class LoginImageVerifyHelper {

    private ImageVerifyListener listener;
    private AuthenticationDialog dialog;
    private Call imageCall;
    private String vcodekey;

    public void setOnBtnClickListener(ImageVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the image code of vcodekey with tip above the input.
     */
    public void showImageVerify(Activity activity, String vcodekey, String tip) {
        this.vcodekey = vcodekey;
        final AuthenticationDialog shown = new AuthenticationDialog(activity);
        dialog = shown;
        shown.setListener(new AuthenticationDialog.OnAuthClickListener() {
            @Override
            public void onPositive(Object tag) {
                String code = shown.getPhone();
                dismiss();
                if (listener != null) {
                    listener.onVerifyConfirmed(code, LoginImageVerifyHelper.this.vcodekey, tag);
                }
            }

            @Override
            public void onNegative(Object tag) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onAffirmClick(Object tag) {
                loadImage(shown);
                if (listener != null) {
                    listener.onRefresh(tag);
                }
            }

            @Override
            public void onVerifiedUnableClick(Object tag) {
                onAffirmClick(tag);
            }
        });
        shown.show();
        shown.setVerifyTip(!TextUtils.isEmpty(tip), tip);
        loadImage(shown);
    }

    public void dismiss() {
        if (imageCall != null) {
            imageCall.cancel();
            imageCall = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void loadImage(final AuthenticationDialog target) {
        if (imageCall != null) {
            imageCall.cancel();
        }
        imageCall = RequestManager2.requestImageCode(vcodekey, "", new ICallback<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                target.setAffirmBitmap(bitmap);
            }
        });
    }

    public interface ImageVerifyListener {
        /**
         * The user entered the image code vcode for the key vcodekey.
         */
        void onVerifyConfirmed(String vcode, String vcodekey, Object extra);

        /**
         * The slider check ended; status 1 means passed.
         */
        void onSliderVerified(int status, SecurityCheckInfo checkInfo);

        void onCancel();

        void onRefresh(Object extra);
    }
}
