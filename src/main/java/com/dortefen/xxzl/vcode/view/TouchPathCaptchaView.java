/*
 * Shows an image captcha answered by a touch track. reload clears the message and track,
 * interrupts any earlier loader so its late result is dropped, and starts a thread that downloads
 * the image and posts it to the UI thread. Each finger lift passes the current track, wrapped in
 * JSON, to submit. The refresh button calls refresh.
 */
package com.dortefen.xxzl.vcode.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dortefen.xxzl.vcode.CaptchaCallback;
import com.dortefen.xxzl.vcode.R;
import com.dortefen.xxzl.vcode.util.LogUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class TouchPathCaptchaView extends BaseCaptchaView {

    private TouchPathImageView pathImage;
    private TextView msgText;
    /**
     * Loader started by the latest reload; it is kept only so the next reload can interrupt it.
     */
    private PathImageLoadThread loadThread;

    public TouchPathCaptchaView(CaptchaCallback callback) {
        super(callback);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        inflate(getContext(), R.layout.touch_path, this);

        pathImage = (TouchPathImageView) findViewById(R.id.image);
        pathImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    submit(String.format("{\"g\":\"%s\"}", pathImage.getTrack()));
                }
                // Returning false lets the image view's own onTouchEvent still receive every
                // event.
                return false;
            }
        });
        msgText = (TextView) findViewById(R.id.txt_msg);

        findViewById(R.id.btn_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void showResult(boolean success, String message) {
        // The success flag is ignored here; the message shows either way until the next reset
        // hides it.
        msgText.setVisibility(VISIBLE);
        msgText.setText(message);
    }

    @Override
    public void reload(String... params) {
        reset();
        if (loadThread != null) {
            // interrupt only sets a flag. The old thread checks it between steps and then skips
            // posting its bitmap, so a slow earlier download cannot overwrite the new image.
            loadThread.interrupt();
        }
        loadThread = new PathImageLoadThread(this);
        loadThread.setBgUrl(params[0]);
        loadThread.start();
    }

    @Override
    public void reset() {
        msgText.setVisibility(GONE);
        pathImage.clearTrack();
    }

    @Override
    public int getLevel() {
        return 310;
    }

    // 用于加载图片的线程
    private static class PathImageLoadThread extends Thread {

        /**
         * Weak, so a download in progress does not keep the view alive; if the view has been
         * collected, the result is dropped.
         */
        private WeakReference<TouchPathCaptchaView> viewRef;
        private String bgUrl;

        private PathImageLoadThread(TouchPathCaptchaView view) {
            viewRef = new WeakReference<>(view);
        }

        void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        @Override
        public void run() {
            super.run();

            setName("LoadImageThread");

            // 检查并获取图片
            final Bitmap bgBitmap = downloadBitmap(bgUrl);
            // A failed download is only logged; null is still posted to the image view below.
            if (bgBitmap == null) {
                LogUtil.log("SlideView", "Error getBg");
            }

            // 如果线程结束了，不更新图片
            if (isInterrupted()) {
                return;
            }

            final TouchPathCaptchaView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Views may only be changed on the UI thread, so the bitmap goes through the view's
            // message queue.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.pathImage.setImageBitmap(bgBitmap);
                }
            });
        }

        // 下载图片
        private Bitmap downloadBitmap(String urlStr) {
            // A null or empty URL, an interruption, a non-200 response or any thrown error all
            // yield null.
            if (TextUtils.isEmpty(urlStr)) {
                return null;
            }

            if (isInterrupted()) {
                return null;
            }

            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();

                // Checked again after connect, which can block for a long time, so an interrupted
                // loader skips reading the body.
                if (isInterrupted()) {
                    return null;
                }
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null when the body is not a decodable image.
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    is.close();
                    return bm;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
