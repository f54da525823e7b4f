// Stand-in for the SOTER fingerprint SDK's entry point: device support, key preparation and fingerprint signing over Android's FingerprintManager.
package com.tencent.soter.wrapper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.soter.core.fingerprint.FingerprintManagerCompat;
import com.tencent.soter.core.model.SoterSignatureResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_core.SoterDataCenter;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.tencent.soter.wrapper.wrap_net.IWrapGetSupportNet;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase.*;

public class SoterWrapperApi {
    private static final List<SoterFingerprintCanceller> RUNNING = new ArrayList<>();

    /** Supported when the device has fingerprint hardware and the app's support step says yes. */
    public static void init(Context context, final SoterProcessCallback<SoterProcessNoExtResult> callback, InitializeParam param) {
        final SoterDataCenter center = SoterDataCenter.getInstance();
        if (!FingerprintManagerCompat.from(context).isHardwareDetected()) {
            center.setInit(false);
            deliver(callback, new SoterProcessNoExtResult(ERR_NOT_SUPPORT, "no fingerprint hardware"));
            return;
        }
        IWrapGetSupportNet net = param == null ? null : param.getGetSupportNetWrapper();
        if (net == null) {
            center.setInit(true);
            deliver(callback, new SoterProcessNoExtResult(ERR_OK, "ok"));
            return;
        }
        String device;
        try {
            device = new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT).toString();
        } catch (JSONException e) {
            device = Build.MODEL;
        }
        net.setRequest(new IWrapGetSupportNet.GetSupportRequest(device));
        net.setCallback(once(result -> {
            boolean support = result != null && result.isSupport;
            center.setInit(support);
            deliver(callback, new SoterProcessNoExtResult(support ? ERR_OK : result == null ? ERR_NETWORK : ERR_NOT_SUPPORT,
                    support ? "ok" : "device not supported"));
        }));
        net.execute();
    }

    /**
     * Makes the app secure key (uploaded through askNet) when there is none and autoPrepareAsk is
     * set, then the scene's auth key signed by it (uploaded through authKeyNet). An existing auth key
     * is kept unless autoDeleteIfExists.
     */
    public static void prepareAuthKey(final SoterProcessCallback<SoterProcessKeyPreparationResult> callback, boolean autoDeleteIfExists,
                                      boolean autoPrepareAsk, final int scene, final IWrapUploadKeyNet authKeyNet, IWrapUploadKeyNet askNet) {
        final SoterDataCenter center = SoterDataCenter.getInstance();
        if (!center.isInit()) {
            deliver(callback, new SoterProcessKeyPreparationResult(ERR_NOT_SUPPORT, "soter not supported"));
            return;
        }
        if (center.getAuthKey(scene) != null && !autoDeleteIfExists) {
            deliver(callback, new SoterProcessKeyPreparationResult(ERR_OK, "auth key exists"));
            return;
        }
        center.setAuthKey(scene, null);
        final Runnable makeAuthKey = () -> {
            try {
                final KeyPair key = newKey();
                String keyJson = keyJson(key, scene);
                String signature = sign(center.getAppSecureKey(), keyJson);
                upload(authKeyNet, keyJson, signature, ok -> {
                    if (ok) {
                        center.setAuthKey(scene, key);
                    }
                    deliver(callback, new SoterProcessKeyPreparationResult(ok ? ERR_OK : ERR_UPLOAD_AUTH_KEY_FAILED,
                            ok ? "ok" : "auth key upload failed"));
                });
            } catch (GeneralSecurityException | JSONException e) {
                deliver(callback, new SoterProcessKeyPreparationResult(ERR_CRYPTO, e.toString()));
            }
        };
        if (center.getAppSecureKey() != null) {
            makeAuthKey.run();
            return;
        }
        if (!autoPrepareAsk) {
            deliver(callback, new SoterProcessKeyPreparationResult(ERR_ASK_NOT_READY, "no app secure key"));
            return;
        }
        try {
            final KeyPair ask = newKey();
            String keyJson = keyJson(ask, -1);
            upload(askNet, keyJson, sign(ask, keyJson), ok -> {
                if (ok) {
                    center.setAppSecureKey(ask);
                    makeAuthKey.run();
                } else {
                    deliver(callback, new SoterProcessKeyPreparationResult(ERR_UPLOAD_ASK_FAILED, "app secure key upload failed"));
                }
            });
        } catch (GeneralSecurityException | JSONException e) {
            deliver(callback, new SoterProcessKeyPreparationResult(ERR_CRYPTO, e.toString()));
        }
    }

    /**
     * Takes the prefilled challenge or fetches one, waits for a matching fingerprint, signs the
     * challenge with the scene's auth key and uploads the signature for the server to verify.
     */
    public static void requestAuthorizeAndSign(final SoterProcessCallback<SoterProcessAuthenticationResult> callback, final AuthenticationParam param) {
        final SoterDataCenter center = SoterDataCenter.getInstance();
        if (!center.isInit()) {
            deliver(callback, new SoterProcessAuthenticationResult(ERR_NOT_SUPPORT, "soter not supported", null));
            return;
        }
        final KeyPair authKey = center.getAuthKey(param.getScene());
        if (authKey == null) {
            deliver(callback, new SoterProcessAuthenticationResult(ERR_AUTH_KEY_NOT_FOUND, "auth key not prepared", null));
            return;
        }
        if (!TextUtils.isEmpty(param.getPrefilledChallenge())) {
            authenticate(callback, param, authKey, param.getPrefilledChallenge());
            return;
        }
        IWrapGetChallengeStr getter = param.getIWrapGetChallengeStr();
        if (getter == null) {
            deliver(callback, new SoterProcessAuthenticationResult(ERR_NO_CHALLENGE, "no challenge", null));
            return;
        }
        getter.setRequest(new IWrapGetChallengeStr.GetChallengeRequest());
        getter.setCallback(once(result -> {
            if (result == null || TextUtils.isEmpty(result.challenge)) {
                deliver(callback, new SoterProcessAuthenticationResult(ERR_NO_CHALLENGE, "no challenge", null));
            } else {
                authenticate(callback, param, authKey, result.challenge);
            }
        }));
        getter.execute();
    }

    /** Cancels every fingerprint authentication still waiting for the sensor. */
    public static void tryStopAllSoterTask() {
        List<SoterFingerprintCanceller> running;
        synchronized (RUNNING) {
            running = new ArrayList<>(RUNNING);
        }
        for (SoterFingerprintCanceller canceller : running) {
            canceller.asyncCancelFingerprintAuthentication();
        }
    }

    private static void authenticate(final SoterProcessCallback<SoterProcessAuthenticationResult> callback, final AuthenticationParam param,
                                     final KeyPair authKey, final String challenge) {
        final SoterFingerprintStateCallback state = param.getSoterFingerprintStateCallback();
        final SoterFingerprintCanceller canceller = param.getFingerprintCanceller() != null
                ? param.getFingerprintCanceller() : new SoterFingerprintCanceller();
        final AtomicBoolean finished = new AtomicBoolean();
        if (canceller.isCancelled()) {
            deliver(callback, new SoterProcessAuthenticationResult(ERR_AUTHENTICATION_ENDED, "cancelled", null));
            return;
        }
        canceller.setOnCancel(() -> {
            if (finish(finished, canceller)) {
                if (state != null) {
                    state.onAuthenticationCancelled();
                }
                deliver(callback, new SoterProcessAuthenticationResult(ERR_AUTHENTICATION_ENDED, "cancelled", null));
            }
        });
        synchronized (RUNNING) {
            RUNNING.add(canceller);
        }
        if (state != null) {
            state.onStartAuthentication();
        }
        Context context = param.getContext();
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        manager.authenticate(null, canceller.getSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!finish(finished, canceller)) {
                    return;
                }
                if (state != null) {
                    state.onAuthenticationError(errorCode, errString);
                }
                boolean lockout = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                deliver(callback, new SoterProcessAuthenticationResult(lockout ? ERR_LOCKOUT : ERR_AUTHENTICATION_ENDED, String.valueOf(errString), null));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (!finished.get() && state != null) {
                    state.onAuthenticationHelp(helpCode, helpString);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (!finished.get() && state != null) {
                    state.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (!finish(finished, canceller)) {
                    return;
                }
                if (state != null) {
                    state.onAuthenticationSucceed();
                }
                signAndUpload(callback, param, authKey, challenge);
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private static void signAndUpload(final SoterProcessCallback<SoterProcessAuthenticationResult> callback, AuthenticationParam param,
                                      KeyPair authKey, String challenge) {
        final SoterSignatureResult signature;
        try {
            String json = new JSONObject().put("raw", challenge).put("scene", param.getScene())
                    .put("counter", SoterDataCenter.getInstance().nextCounter()).toString();
            signature = new SoterSignatureResult(json, sign(authKey, json));
        } catch (GeneralSecurityException | JSONException e) {
            deliver(callback, new SoterProcessAuthenticationResult(ERR_CRYPTO, e.toString(), null));
            return;
        }
        IWrapUploadSignature uploader = param.getIWrapUploadSignature();
        if (uploader == null) {
            deliver(callback, new SoterProcessAuthenticationResult(ERR_OK, "ok", signature));
            return;
        }
        uploader.setRequest(new IWrapUploadSignature.UploadSignatureRequest(signature.getJsonValue(), signature.getSignature(), 0));
        uploader.setCallback(once(result -> {
            boolean verified = result != null && result.isVerified;
            deliver(callback, new SoterProcessAuthenticationResult(verified ? ERR_OK : ERR_UPLOAD_SIGNATURE_FAILED,
                    verified ? "ok" : "signature not verified", verified ? signature : null));
        }));
        uploader.execute();
    }

    private static boolean finish(AtomicBoolean finished, SoterFingerprintCanceller canceller) {
        if (!finished.compareAndSet(false, true)) {
            return false;
        }
        synchronized (RUNNING) {
            RUNNING.remove(canceller);
        }
        return true;
    }

    private interface UploadDone {
        void onDone(boolean ok);
    }

    private static void upload(IWrapUploadKeyNet net, String keyJson, String signature, final UploadDone done) {
        if (net == null) {
            done.onDone(true);
            return;
        }
        net.setRequest(new IWrapUploadKeyNet.UploadRequest(keyJson, signature));
        net.setCallback(once(result -> done.onDone(result != null && result.mIsKeyValid)));
        net.execute();
    }

    private static KeyPair newKey() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private static String keyJson(KeyPair key, int scene) throws JSONException {
        JSONObject json = new JSONObject().put("pub_key", Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));
        if (scene >= 0) {
            json.put("scene", scene);
        }
        return json.toString();
    }

    private static String sign(KeyPair key, String data) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    /** A network step may answer more than once; SOTER takes the first answer. */
    private static <T> ISoterNetCallback<T> once(final ISoterNetCallback<T> inner) {
        final AtomicBoolean done = new AtomicBoolean();
        return result -> {
            if (done.compareAndSet(false, true)) {
                inner.onNetEnd(result);
            }
        };
    }

    /** Results reach the app on the main thread, after the step that led to them has returned. */
    private static <T extends SoterProcessResultBase> void deliver(final SoterProcessCallback<T> callback, final T result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}
