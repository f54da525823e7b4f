/*
 * An animation listener that reports the fixed order value from its constructor as a phase each
 * time an animation ends. Only phases 2 and 4 notify the StepCallback. Phases 1 and 3 and any
 * other value do nothing.
 */
package com.dortefen.loginsdk.login.animation;

import android.view.animation.Animation;

public class StepAnimationListener implements Animation.AnimationListener {

    public static final class Phase {
        public static final int PHASE_1 = 1;
        public static final int PHASE_2 = 2;
        public static final int PHASE_3 = 3;
        public static final int PHASE_4 = 4;
    }

    private StepCallback callback;
    private int order;

    public void setCallback(StepCallback callback) {
        this.callback = callback;
    }

    public StepAnimationListener(int order) {
        this.order = order;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dispatchPhase(order);
    }

    /**
     * Public, so a phase can also be dispatched directly without an animation ending; a null
     * callback is skipped.
     */
    public void dispatchPhase(int phase) {
        switch (phase) {
            case Phase.PHASE_1:

                break;
            case Phase.PHASE_2:
                if (callback != null) {
                    callback.onStepComplete();
                }
                break;
            case Phase.PHASE_3:
                break;
            case Phase.PHASE_4:
                if (callback != null) {
                    callback.onStepComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
