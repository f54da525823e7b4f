/*
 * Single shared instance that starts SOTER and tells one listener whether fingerprint login can go
 * ahead. prepare is the entry point. If SOTER is already initialized and a listener is set, it
 * checks enrolled fingerprints at once. Otherwise it calls SoterWrapperApi.init with a
 * RemoteGetSupport wrapper and scene 1, and initCallback later reports success when the error code
 * is 0. Results go to whichever listener is set when they arrive, and are dropped if none is.
 * After close, prepare does nothing, and nothing in this class clears the flag again.
 */
package com.dortefen.loginsdk.login.soter;

import androidx.annotation.NonNull;

import com.tencent.soter.core.fingerprint.FingerprintManagerCompat;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_core.SoterDataCenter;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.utils.TraceUtils;

public class SoterManager {

    private SoterInitListener mSoterInitListener;

    private boolean closed;

    public interface SoterInitListener {
        void onInitResult(boolean result);

        void onFingerprintNotEnrolled();
    }

    private static SoterManager instance;

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SoterManager getInstance() {
        if (instance == null) {
            instance = new SoterManager();
        }
        return instance;
    }

    private SoterManager() {

    }

    public void setInitListener(SoterInitListener initListener) {
        mSoterInitListener = initListener;
    }

    public void prepare() {
        if (closed) {
            return;
        }
        TraceUtils.begin("初始化SOTER");
        // Both conditions are needed for the shortcut. With no listener set, prepare calls init
        // again even when SOTER is already initialized.
        if (SoterDataCenter.getInstance().isInit() && mSoterInitListener != null) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(PassportSettings.appContext);

            if (manager.hasEnrolledFingerprints()) {
                if (mSoterInitListener != null) {
                    mSoterInitListener.onInitResult(true);
                }
            } else {
                if (mSoterInitListener != null) {
                    mSoterInitListener.onFingerprintNotEnrolled();
                }
            }

        } else {
            RemoteGetSupport remoteGetSupport = new RemoteGetSupport(PassportSettings.appContext);
            // Registers scene 1 and routes the support check over the network through
            // RemoteGetSupport.
            InitializeParam param = new InitializeParam.InitializeParamBuilder().setGetSupportNetWrapper(remoteGetSupport).setScenes(SoterConstants.SCENE_VALUE).build();
            SoterWrapperApi.init(PassportSettings.appContext, initCallback, param);
        }
    }

    /**
     * Reports only the negative case, so with fingerprints enrolled no listener method is called.
     * This method does not check closed.
     */
    public void checkFingerprintEnrolled() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(PassportSettings.appContext);
        boolean result = manager.hasEnrolledFingerprints();
        LOGGER.d("FingerVerifyPresenter", "finger has enrolled: " + result);
        if (!result && mSoterInitListener != null) {
            mSoterInitListener.onFingerprintNotEnrolled();
        }
    }

    /**
     * 注册Soter结果回调
     */
    private SoterProcessCallback<SoterProcessNoExtResult> initCallback
            = new SoterProcessCallback() {

        @Override
        public void onResult(@NonNull SoterProcessResultBase result) {
            // The cast requires SOTER to deliver a SoterProcessNoExtResult to the init callback.
            SoterProcessNoExtResult castResult = (SoterProcessNoExtResult) result;
            handleResult(castResult);
        }

        public void handleResult(@NonNull SoterProcessNoExtResult result) {
            // Ends the trace that prepare began, and is reached only on the init path.
            TraceUtils.end("初始化SOTER");
            LOGGER.log("InitWeixinSoter: get is support soter done. result: %s" + result.toString());

            if (result.getErrCode() == 0) {
                LOGGER.log("InitWeixinSoter: support回调支持！准备ASK过程，一个APP正常只需要准备一次");
            }
            if (mSoterInitListener != null) {
                // Any error code other than 0 is reported as false.
                mSoterInitListener.onInitResult(result.getErrCode() == 0);
            }
        }
    };

    public void close() {
        // Only prepare reads this flag, so checkFingerprintEnrolled and init callbacks already
        // under way still reach the listener.
        closed = true;
    }
}
