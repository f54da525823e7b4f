package com.dortefen.xxzl.vcode.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.xxzl.vcode.CaptchaCallback;
import com.dortefen.xxzl.vcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The captcha views hand the user's answer, in the image's own pixels, and refresh requests to
 * their callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final CaptchaCallback callback = new CaptchaCallback() {
        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public void onSubmit(int level, String data) {
            calls.add(level + " " + data);
        }

        @Override
        public void onRefresh(int level) {
            calls.add(level + " refresh");
        }
    };

    @Test
    public void drawnTrackIsSubmittedOnLift() {
        TouchPathCaptchaView view = new TouchPathCaptchaView(callback);
        activity.setContentView(view);
        View image = showImage(view.findViewById(R.id.image));

        touch(image, MotionEvent.ACTION_DOWN, 10, 20);
        touch(image, MotionEvent.ACTION_MOVE, 30, 40);
        touch(image, MotionEvent.ACTION_UP, 50, 60);
        view.findViewById(R.id.btn_refresh).performClick();
        assertEquals(Arrays.asList("310 {\"g\":\"20,40|60,80|100,120\"}", "310 refresh"), calls);

        view.showResult(false, "验证失败");
        TextView message = (TextView) view.findViewById(R.id.txt_msg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("验证失败", message.getText().toString());
        view.reset();
        assertEquals(View.GONE, message.getVisibility());
        assertEquals("", ((TouchPathImageView) image).getTrack());
    }

    @Test
    public void tappedCharactersAreSubmittedByOk() {
        TouchTagCaptchaView view = new TouchTagCaptchaView(callback);
        activity.setContentView(view);
        View image = showImage(view.findViewById(R.id.img_touch));

        for (int[] tap : new int[][]{{20, 30}, {100, 50}}) {
            touch(image, MotionEvent.ACTION_DOWN, tap[0], tap[1]);
            touch(image, MotionEvent.ACTION_UP, tap[0], tap[1]);
        }
        view.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList("320 {\"r\":\"24\",\"p\":\"40,60|200,100\"}"), calls);

        view.showResult(false, "点选错误");
        assertEquals("点选错误", ((TextView) view.findViewById(R.id.txt_msg)).getText().toString());
        view.showResult(true, "");
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btn_ok).getVisibility());
    }

    /** Shows an image of twice the view's size (280x160 under fitXY), so taps map to twice their point. */
    private static View showImage(View image) {
        ((ImageView) image).setImageBitmap(Bitmap.createBitmap(560, 320, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
