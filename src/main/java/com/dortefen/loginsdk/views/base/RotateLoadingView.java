package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spinner image that turns while loading.
 */
public class RotateLoadingView extends ImageView {

    public RotateLoadingView(Context context) {
        super(context);
    }

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotate() {
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void stopRotate() {
        clearAnimation();
    }
}
