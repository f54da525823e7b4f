/*
 * Shows a tap-the-words captcha: a large touch image plus a second image from another URL, both
 * fetched by one background thread and posted to the UI thread together. reload needs both URLs,
 * resets the prompt and selection, and interrupts any earlier loader so its late result is
 * dropped. The OK button submits the touch view's selection as JSON and the refresh button calls
 * refresh. showResult marks a failure in the prompt line or hides OK on success.
 */
package com.dortefen.xxzl.vcode.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.xxzl.vcode.CaptchaCallback;
import com.dortefen.xxzl.vcode.R;
import com.dortefen.xxzl.vcode.util.LogUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class TouchTagCaptchaView extends BaseCaptchaView implements View.OnClickListener {

    private View successLayout;
    private TextView msgText;
    private TouchTagImageView touchImage;
    private ImageView wordImage;
    private ImageLoadThread loadThread;
    private View okButton;

    public TouchTagCaptchaView(CaptchaCallback callback) {
        super(callback);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.touch_captcha, this);

        successLayout = findViewById(R.id.rl_success);
        msgText = (TextView) findViewById(R.id.txt_msg);
        touchImage = (TouchTagImageView) findViewById(R.id.img_touch);
        wordImage = (ImageView) findViewById(R.id.img_word);
        okButton = findViewById(R.id.btn_ok);
        // One listener serves both buttons; onClick tells them apart by id.
        okButton.setOnClickListener(this);

        findViewById(R.id.btn_refresh).setOnClickListener(this);
    }

    @Override
    public void showResult(boolean success, String message) {
        if (!success) {
            msgText.setText(message);
            // The error icon stays until reset clears it.
            msgText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.captcha_check_error, 0, 0, 0);
        } else {
            // An invisible button receives no taps, so nothing can be resubmitted until reset
            // shows it again.
            okButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void reload(String... params) {
        // Fewer than two URLs is logged and ignored before reset, so the current images, prompt
        // and selection stay as they are.
        if (params == null || params.length < 2) {
            LogUtil.log("SlideView", "Error params");
            return;
        }

        reset();
        if (loadThread != null) {
            // The old thread sees this flag between steps and skips posting, so a slow earlier
            // load cannot replace the new images.
            loadThread.interrupt();
        }
        loadThread = new ImageLoadThread(this);
        loadThread.setBgUrl(params[0]);
        loadThread.setThumbUrl(params[1]);
        loadThread.start();
    }

    @Override
    public void reset() {
        okButton.setVisibility(View.VISIBLE);
        touchImage.clearSelection();
        // Restores the prompt, its grey colour and no icon, undoing what a failed showResult set.
        msgText.setText("按顺序点击大图中的文字");
        msgText.setTextColor(Color.parseColor("#666666"));
        msgText.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public int getLevel() {
        return 320;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The fixed "r" field and the selection string from getSelectPX form one JSON object.
            submit(String.format("{\"r\":\"24\",\"p\":\"%s\"}", touchImage.getSelectPX()));
        } else {
            // Only the refresh button also uses this listener, so any other id means refresh.
            refresh();
        }
    }

    // 用于加载图片的线程
    private static class ImageLoadThread extends Thread {

        private WeakReference<TouchTagCaptchaView> viewRef;
        private String bgUrl;
        private String thumbUrl;

        private ImageLoadThread(TouchTagCaptchaView view) {
            viewRef = new WeakReference<>(view);
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        @Override
        public void run() {
            super.run();

            setName("LoadImageThread");

            // 检查并获取图片
            final Bitmap bgBitmap = downloadBitmap(bgUrl);
            if (bgBitmap == null) {
                LogUtil.log("SlideView", "Error getBg");
            }

            // Runs even when the background download failed. Downloads are sequential, so the wait
            // is the sum of both.
            final Bitmap thumbBitmap = downloadBitmap(thumbUrl);
            if (thumbBitmap == null) {
                LogUtil.log("SlideView", "Error getThumb");
            }

            // 如果线程结束了，不更新图片
            if (isInterrupted()) {
                return;
            }

            final TouchTagCaptchaView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Both images are set in one post so they appear together; either may be null after a
            // failed download.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.touchImage.setImageBitmap(bgBitmap);
                    view.wordImage.setImageBitmap(thumbBitmap);
                }
            });
        }

        // 下载图片
        private Bitmap downloadBitmap(String urlStr) {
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

                // Checked again after connect, which can block, so an interrupted loader skips
                // reading the body.
                if (isInterrupted()) {
                    return null;
                }
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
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
