/*
 * Runs 3D flips about the Y axis on a container, and each constructor sets up one mode. The
 * (Context, order) form builds a StepAnimationListener for screen-centred flips:
 * flipFromLeft/Right turn a view out from 0 to ±90 and report a phase when they end, while
 * flipInFromLeft/Right turn it back from ±90 to 0 with no listener. The (ViewGroup, Context) form
 * keeps a container for flipWithCallback, which turns it out around its own centre and lets
 * FlipListener run the incoming half. setStepCallback needs the first constructor, and
 * flipWithCallback needs the second.
 */
package com.dortefen.loginsdk.login.animation;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.dortefen.loginsdk.log.LOGGER;

/**
 * 3D翻转动画控制类
 */
public class FlipAnimationController {

    /**
     * Length in milliseconds of the screen-centred flips; flipWithCallback uses its own 150 ms.
     */
    private static final long DEFAULT_DURATION = 300;
    private StepAnimationListener stepListener;
    private FlipCallback callback;

    public void setCallback(FlipCallback callback) {
        this.callback = callback;
    }

    /**
     * The order is the phase the StepAnimationListener reports each time an outgoing flip ends.
     */
    public FlipAnimationController(Context context, int order) {
        stepListener = new StepAnimationListener(order);
    }

    public void setStepCallback(StepCallback stepCallback) {
        stepListener.setCallback(stepCallback);
    }

    private ViewGroup mContainer;

    public FlipAnimationController(ViewGroup container, Context context) {

        this.mContainer = container;
    }

    /**
     * 执行翻转动画
     *
     * @param start            动画开始时刻的角度
     * @param end              动画结束时刻的角度
     * @param displayMetrics   当前app运行的手机显示尺寸
     */
    private void startFlip(ViewGroup container, float start, float end, Point displayMetrics) {

        // Find the center of the screen
        final float centerX = displayMetrics.x / 2.0f;

        final float centerY = displayMetrics.y / 2.0f;

        LOGGER.i("centerX =" + centerX, "centerX");
        LOGGER.i("centerY =" + centerY, "centerY");

        // The pivot is the screen centre, not the view's, so a 1080x1920 display pivots at (540,
        // 960). With reverse true the view moves away from 0 to 310 in depth as it turns, and ends
        // edge-on.
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        configureAnimation(rotation, stepListener);
        container.startAnimation(rotation);
    }


    /**
     * Turns from 0 to -90 degrees; flipFromRight turns to +90.
     */
    public void flipFromLeft(ViewGroup container, Context context) {
        startFlip(container, 0.0f, -90.0f, getDisplayMetrics(context));

    }


    public void flipFromRight(ViewGroup container, Context context) {
        startFlip(container, 0.0f, 90.0f, getDisplayMetrics(context));
    }

    private void startFlipBack(ViewGroup container, float start, float end, Point displayMetrics) {

        // Find the center of the screen
        final float centerX = displayMetrics.x / 2.0f;

        final float centerY = displayMetrics.y / 2.0f;

        LOGGER.i("centerX =" + centerX, "centerX");
        LOGGER.i("centerY =" + centerY, "centerY");

        // With reverse false the view starts 310 deep and comes forward to 0. No listener is
        // attached, so incoming flips report no phase.
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, false);
        configureAnimation(rotation, null);
        container.startAnimation(rotation);
    }


    public void flipInFromLeft(ViewGroup container, Context context) {
        startFlipBack(container, -90.0f, 0.0f, getDisplayMetrics(context));

    }


    public void flipInFromRight(ViewGroup container, Context context) {
        startFlipBack(container, 90.0f, 0.0f, getDisplayMetrics(context));
    }

    private void configureAnimation(Rotate3dAnimation anim, Animation.AnimationListener stepListener) {

        anim.setDuration(DEFAULT_DURATION);
        // fillAfter keeps the final frame, so after an outgoing flip the view stays edge-on until
        // an incoming flip starts.
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(stepListener);

    }


    /**
     * directionIndicator is passed on to FlipListener, where a value above -1 means right and -1
     * or below means left. The method returns at once when no callback is set. The outgoing half
     * lasts 150 ms at depth 1000, around the container's current centre.
     */
    public void flipWithCallback(int directionIndicator, float start, float end) {

        if (callback == null)
            return;

        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;

        // The animation listener is used to trigger the next animation

        final float centerY = mContainer.getHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 1000.0f, true);
        rotation.setDuration(150);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipListener(callback, mContainer, directionIndicator));
        mContainer.startAnimation(rotation);
    }

    /**
     * Returns the display size in pixels from the context's resources; the DisplayMetrics made
     * first is replaced by the resources' own instance.
     */
    public static Point getDisplayMetrics(Context cx) {
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        dm = cx.getResources().getDisplayMetrics();

        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * Stops any running animation and drops the references; afterwards flipWithCallback returns
     * early because callback is null.
     */
    public void onDestroy() {
        if (mContainer != null) {
            mContainer.clearAnimation();
        }
        stepListener = null;
        mContainer = null;
        callback = null;
    }
}
