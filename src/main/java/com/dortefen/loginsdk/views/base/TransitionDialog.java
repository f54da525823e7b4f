/*
 * Shows a dialog whose TransitionDialogBackground view fades in on show() and fades out before the
 * dialog is dismissed. Both animations report to the dialog itself. The end of the exit animation
 * dismisses it, and the end of the enter animation notifies an optional TransitionCallback, which
 * can also consume back presses. Dismiss requests are ignored while an animation on the background
 * view is still running, and the search key is swallowed.
 */
package com.dortefen.loginsdk.views.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.LOGGER;

public class TransitionDialog extends Dialog implements  Animation.AnimationListener{

          /**
           * Field initializers run after the super constructor, so getContext() is already valid
           * here.
           */
          Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_fade_in);

          Animation exitAnimation;

          TransitionCallback callback;

          public void setCallback(TransitionCallback callback) {
                    this.callback = callback;
          }

          public TransitionDialog(final Context context, int theme) {
                    super(context, theme);
                    enterAnimation.setAnimationListener(this);
                    exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_fade_out);
                    exitAnimation.setAnimationListener(this);
                    // Returning true for the search key consumes it; every other key falls through
                    // to normal dialog handling.
                    setOnKeyListener(new OnKeyListener() {
                              @Override
                              public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                                                  //屏蔽掉搜索键
                                                  return true;
                                        }
                                        return false;
                              }
                    });
          }


          @Override
          protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // Pan mode shifts the window up instead of resizing it when the soft keyboard
                    // opens.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
          }

          /**
           * Does nothing while an animation on the background is still running, which prevents
           * restarting the fade mid-transition. Without an exit animation it dismisses at once;
           * otherwise dismissal happens in onAnimationEnd.
           */
          public void dismissWithAnimation() {
                    if (!isAnimationEnded()) {
                              return;
                    }
                    if (exitAnimation == null) {
                              dismiss();
                              return;
                    }

                    // Reset allows the same Animation object to be replayed on repeated dismiss
                    // attempts.
                    exitAnimation.reset();
                    findViewById(R.id.TransitionDialogBackground).startAnimation(exitAnimation);
          }

          /**
           * Identity comparison against the current fields; animations replaced via setAnimations
           * stop matching the old ones.
           */
          @Override
          public void onAnimationEnd(Animation animation) {
                    if (animation == exitAnimation) {
                              LOGGER.d("LoginSDK", "onAnimationEnd.......");
                              dismiss();
                    } else if (animation == enterAnimation && callback != null) {
                              callback.onEnterAnimationEnd();
                    }
          }

          /**
           * The callback gets first refusal; otherwise the dialog fades out, or ignores the press
           * if an animation is still running.
           */
          @Override
          public void onBackPressed() {
                    LOGGER.d("LoginSDK", "dialog onKeyDown");
                    if (callback != null && callback.handleBackPressed()) {
                              return;
                    }
                    dismissWithAnimation();
          }

          /**
           * Either argument may be null: a null enter animation makes show() skip animating, and a
           * null exit animation makes dismissWithAnimation dismiss immediately.
           */
          public void setAnimations(Animation enterAnimation, Animation exitAnimation) {
                    this.enterAnimation = enterAnimation;
                    if (this.enterAnimation != null) {
                              this.enterAnimation.setAnimationListener(this);
                    }
                    this.exitAnimation = exitAnimation;
                    if (this.exitAnimation != null) {
                              this.exitAnimation.setAnimationListener(this);
                    }
          }

          /**
           * The content must contain a view with id TransitionDialogBackground, since show() and
           * the other animation methods look it up.
           */
          @Override
          public void show() {
                    super.show();
                    if (enterAnimation == null) {
                              return;
                    }
                    enterAnimation.reset();
                    if (isShowing()) {
                              findViewById(R.id.TransitionDialogBackground).startAnimation(enterAnimation);
                    } else {
                              findViewById(R.id.TransitionDialogBackground).setAnimation(enterAnimation);
                    }
          }

          /**
           * True when the background has no animation attached or the attached one has finished.
           */
          public boolean isAnimationEnded() {
                    Animation animation = findViewById(R.id.TransitionDialogBackground).getAnimation();
                    return animation == null || animation.hasEnded();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

          /**
           * handleBackPressed returning true consumes the back press; onEnterAnimationEnd fires
           * once the fade-in completes.
           */
          public interface TransitionCallback {

                    boolean handleBackPressed();

                    void onEnterAnimationEnd();
          }
}
