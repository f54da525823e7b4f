/*
 * Wraps a host Activity to track whether it is paused, show toasts, and start other screens with
 * the SDK's open animation. The host forwards its lifecycle calls here. onPause marks the activity
 * paused and cancels any custom-view toast. The next showToast(View, int) after that builds a new
 * Toast. The string overload hands the text to ToastUtils and does not use the duration argument.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.ToastUtils;

public class ActivityHelper {
    private Activity activity;

    /**
     * A single toast reused for custom views. showToast(View, int) creates it on first use, and
     * dismissToast cancels it and sets it back to null.
     */
    private Toast toast;

    /**
     * Activity is paused flag
     */
    private boolean paused;

    /**
     * Constructor
     */
    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Resume Activity
     */
    public void onResume() {
        if (paused) {
            paused = false;
        }
    }

    /**
     * Underlying Activity is paused
     */
    public void onPause() {
        // Setting the flag and dropping the toast here means no custom toast is left on screen
        // once the activity leaves the foreground.
        paused = true;
        dismissToast();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Underlying Activity is stopped
     */
    public void onStop() {
    }

    /**
     * Underlying Activity is finishing
     */
    public void finish() {
    }

    /**
     * howLong is not passed to ToastUtils, so the display length is whatever ToastUtils uses.
     */
    public final void showToast(String word, int howLong) {
        ToastUtils.showToast(word);
    }

    /**
     * Show a centered toast with a custom view
     */
    public final void showToast(View view, int howLong) {

        // Duration and center gravity are set only when the toast is first built. Later calls swap
        // only the view, so a new howLong has no effect until onPause clears the toast.
        if (toast == null) {
            toast = new Toast(activity);
            toast.setView(view);
            toast.setDuration(howLong);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setView(view);
        }
        toast.show();
    }

    private void dismissToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void startDirectService() {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.dortefen.loginsdk.service.DIRECT_COMMOND");
        try {
            activity.startService(serviceIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the intent for a result with the open transition animation.
     */
    public void startActivityForResult(final Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        // Runs right after the launch so the SDK's open-enter and open-exit animations replace the
        // default transition for this start.
        activity.overridePendingTransition(R.anim.loginsdk_activity_open_enter, R.anim.loginsdk_activity_open_exit);
    }
}
