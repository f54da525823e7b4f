package com.dortefen.loginsdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.task.callback.ICallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image by GET and hands the decoded Bitmap (null on failure) to the callback on the main
 * thread.
 */
public class ImageRequestSender {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Call send(String url, final ICallback<Bitmap> callback) {
        Call call = CLIENT.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap bitmap = null;
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                response.close();
                deliver(callback, bitmap);
            }
        });
        return call;
    }

    /**
     * Stops a load started by send; null is ignored.
     */
    public static void cancel(Call call) {
        if (call != null) {
            call.cancel();
        }
    }

    private static void deliver(final ICallback<Bitmap> callback, final Bitmap bitmap) {
        if (callback == null) {
            return;
        }
        TaskHelper.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.call(bitmap);
            }
        });
    }
}
