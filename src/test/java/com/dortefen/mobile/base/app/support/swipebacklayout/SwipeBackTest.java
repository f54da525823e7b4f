package com.dortefen.mobile.base.app.support.swipebacklayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dortefen.android.college.R;
import com.dortefen.android.college.ui.login.LoginActivity;
import com.dortefen.mobile.base.app.support.mvp.MvpFragment;
import com.dortefen.mobile.middle.mis.base.route.Router;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Swiping back from the left edge on a web page and on the login screen's steps. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    private static WebActivity webPage(boolean canSwipeBack) {
        DefaultConfig config = new DefaultConfig.Builder().setUrl("https://campus.example/news")
                .setCanSwipeBack(canSwipeBack).build();
        return Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
    }

    /** Drags a finger from fromX to toX (window pixels) halfway down the screen and lets go. */
    private static void drag(Activity activity, float fromX, float toX) {
        shadowOf(Looper.getMainLooper()).idle();
        float y = activity.getWindow().getDecorView().getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (float x = fromX + 10; x < toX; x += 10) {
            activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float width(Activity activity) {
        return activity.getWindow().getDecorView().getWidth();
    }

    @Test
    public void onlyALongSwipeFromTheEdgeClosesAWebPage() {
        WebActivity web = webPage(true);
        float width = width(web);
        drag(web, width / 4, width);
        drag(web, 2, width / 6);
        assertFalse(web.isFinishing());
        drag(web, 2, width * 0.6f);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aWebPageWhoseConfigTurnsSwipingOffStays() {
        WebActivity web = webPage(false);
        drag(web, 2, width(web) * 0.9f);
        assertFalse(web.isFinishing());
    }

    @Test
    public void aSwipeOnTheCodeStepGoesBackToThePhoneStepAndThenClosesTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("phone", "13800138000");
        login.onAddFragment((MvpFragment) login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container),
                (MvpFragment) Router.build("meishi://login/sms_code").with(args).getFragment(login));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(R.id.tv_sms_code).isShown());

        drag(login, 2, width(login) * 0.6f);
        assertNull(login.findViewById(R.id.tv_sms_code));
        assertTrue(login.findViewById(R.id.et_input_phone).isShown());
        assertFalse(login.isFinishing());

        drag(login, 2, width(login) * 0.6f);
        assertTrue(login.isFinishing());
    }
}
