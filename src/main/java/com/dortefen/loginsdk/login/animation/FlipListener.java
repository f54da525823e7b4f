/*
 * Completes a two-part flip. When the outgoing rotation ends, it posts a runnable to the
 * container, and the runnable starts the incoming rotation back to 0 over 250 ms with
 * deceleration. The incoming animation's start and end go to FlipCallback: a direction above -1,
 * including 0, counts as right, and -1 or below counts as left. The callback and container given
 * to the constructor must still be usable when the posted runnable and its listener run.
 */
package com.dortefen.loginsdk.login.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FlipListener implements Animation.AnimationListener {

    private FlipCallback callback;
    private ViewGroup mContainer;
    private final int direction;

    public FlipListener(FlipCallback callback, ViewGroup container, int direction) {
        this.direction = direction;
        mContainer = container;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Post a runnable here to ensure the operations
        // are performed after the animation ends
        mContainer.post(new FlipRunnable(direction));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    private class FlipRunnable implements Runnable {

        private final int direction;

        public FlipRunnable(int direction) {
            this.direction = direction;
        }

        @Override
        public void run() {
            // The centre is read when the runnable runs, so it uses the container's size at that
            // moment.
            float centerX = mContainer.getWidth() / 2.0f;
            float centerY = mContainer.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
            // Right starts the view from +90 degrees and left from -90, both ending flat at 0 with
            // the depth shrinking from 310 to 0.
            if (direction > -1) {
                rotation = new Rotate3dAnimation(90.0f, 0.0f, centerX, centerY, 310.0f, false);
            } else {
                rotation = new Rotate3dAnimation(-90.0f, 0.0f, centerX, centerY, 310.0f, false);
            }
            rotation.setDuration(250);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            mContainer.startAnimation(rotation);
            // Setting the listener just after startAnimation still catches the start event,
            // because the animation reports its start on its first drawn frame, which comes after
            // this runnable returns.
            rotation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (direction > -1) {
                        callback.onRightStart();
                    } else {
                        callback.onLeftStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (direction > -1) {

                        callback.onRightEnd();
                    } else {
                        callback.onLeftEnd();
                    }
                }

            });
        }
    }
}
