package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.views.AuthenticationDialog;
import com.dortefen.xxzl.vcode.CaptchaCallback;
import com.dortefen.xxzl.vcode.view.BaseCaptchaView;
import com.dortefen.xxzl.vcode.view.TouchPathCaptchaView;
import com.dortefen.xxzl.vcode.view.TouchTagCaptchaView;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The image-code check a passport answer asks for: a dialog with the code's image (fetched for
 * its vcodekey) and an input. The user's answer, a cancel or a refresh goes to the listener. The
 * slider check shows the captcha server's captcha view instead.
 */
public class LoginImageVerifyHelper {

    /**
     * System property that points the slider check at another captcha server (e.g.
     * "http://127.0.0.1:8090/").
     */
    public static final String CAPTCHA_HOST_PROPERTY = "loginsdk.captcha.host";
    private static final String CAPTCHA_HOST = "https://verifycode.service.example/";

    private ImageVerifyListener listener;
    private Dialog dialog;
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

    /**
     * Shows the slider check of scid and token: the captcha server's captcha in a dialog. A passed
     * answer goes to onSliderVerified(1, ...) with the success token, a cancel to onCancel.
     */
    public void showSliderVerify(Activity activity, String scid, String token) {
        new SliderCheck(activity, scid, token).onRefresh(0);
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

    /**
     * Host of the captcha view: gets a captcha (which view, its images) for the scid, sends the
     * user's answers and shows a refused one's result.
     */
    private class SliderCheck implements CaptchaCallback {
        private final Activity activity;
        private final String scid;
        private final String token;
        private BaseCaptchaView view;
        private String captchaId;

        SliderCheck(Activity activity, String scid, String token) {
            this.activity = activity;
            this.scid = scid;
            this.token = token;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public void onRefresh(int level) {
            HashMap<String, String> params = new HashMap<>();
            params.put("scid", scid);
            params.put("sctoken", token);
            post("captcha/get", params, new ICallback<JSONObject>() {
                @Override
                public void call(JSONObject data) {
                    captchaId = data.optString("captchaid");
                    if (view == null) {
                        view = data.optInt("level") == 310 ? new TouchPathCaptchaView(SliderCheck.this)
                                : new TouchTagCaptchaView(SliderCheck.this);
                        dialog = new Dialog(activity);
                        dialog.setContentView(view);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface shown) {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                        });
                        dialog.show();
                    }
                    view.reload(data.optString("bgurl"), data.optString("wordurl"));
                }
            });
        }

        @Override
        public void onSubmit(int level, String data) {
            HashMap<String, String> params = new HashMap<>();
            params.put("captchaid", captchaId);
            params.put("data", data);
            post("captcha/check", params, new ICallback<JSONObject>() {
                @Override
                public void call(JSONObject passed) {
                    dismiss();
                    if (listener != null) {
                        listener.onSliderVerified(1, new SecurityCheckInfo(scid, passed.optString("successtoken"), token));
                    }
                }
            });
        }

        /**
         * Posts params to the captcha server's path: the data of a code 0 answer goes to passed,
         * the message of any other, or of a network error, to the view, or a cancel to the listener
         * while no view exists yet.
         */
        private void post(String path, HashMap<String, String> params, final ICallback<JSONObject> passed) {
            String host = System.getProperty(CAPTCHA_HOST_PROPERTY, CAPTCHA_HOST);
            RequestManager2.requestStringPost(host + path, "POST", params, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String text) {
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.optInt("code", -1) == 0) {
                            passed.call(json.optJSONObject("data"));
                        } else if (view != null) {
                            view.showResult(false, json.optString("msg"));
                        } else if (listener != null) {
                            listener.onCancel();
                        }
                    } catch (JSONException e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (view != null) {
                        view.showResult(false, ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_NET_REQUEST_FAILED));
                    } else if (listener != null) {
                        listener.onCancel();
                    }
                }
            }).send();
        }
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
