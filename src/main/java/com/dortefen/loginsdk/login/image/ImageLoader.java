/*
 * Loads a remote image into an ImageView. A caller either passes the ImageView straight to
 * loadImage, or first inflates a RemoteViews into a container with applyRemoteViews and then calls
 * loadIntoHostImage, which looks for the target under hostView. Each load cancels the request held
 * in imageRequest before starting a new one, so one loader tracks one request at a time. The
 * decoded Bitmap is set on the main thread through TaskHelper. quit cancels the pending request
 * and drops the view reference when the screen closes.
 */
package com.dortefen.loginsdk.login.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dortefen.loginsdk.network.ImageRequestSender;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.task.callback.ICallback;

import okhttp3.Call;

/**
 * @Description: 前端展示图片定义的使用方式，根据用户移到场景扩展
 */
public class ImageLoader {

    /**
     * Handle of the request in flight. It is replaced by each startLoad and passed to
     * ImageRequestSender.cancel before a new load or on quit.
     */
    private Call imageRequest;
    /**
     * 属性加载的view
     */
    private View hostView;

    /**
     * 添加RemoteViews 为 view的一部分 以代码形式添加，如果你用的是xml 的include
     * 请直接使用view，这里做类型转换就可以，方法一直
     *
     * @param view        容器view
     * @param remoteViews
     * @return this
     */
    public ImageLoader applyRemoteViews(View view, RemoteViews remoteViews) {

        // If remoteViews is null or view is not a ViewGroup, nothing is inflated and hostView
        // keeps its earlier value.
        if (remoteViews != null && view instanceof ViewGroup) {

            ViewGroup container = (ViewGroup) view;

            // 使用容器view的上下文展开remoteViews
            View remoteViewImage = remoteViews.apply(view.getContext(), container);

            // 加载到预定义的容器中，并给 hostview 赋值,loadImage方法就可以统一请求了
            container.addView(remoteViewImage);

            // Storing the inflated view lets a later loadIntoHostImage find the ImageView inside
            // it.
            hostView = remoteViewImage;
        }

        // 这里没有扩展给传入的view容器设置自定义的图片，需要定义好样式
        return this;
    }

    /**
     * 加载一张图到布局中的已经定义好容器图
     */
    public void loadIntoHostImage(String url) {
        // Only hostView itself or its direct children are checked, and the first ImageView child
        // wins. An image nested more than one level down is not found.
        ImageView addedImage = null;
        if (hostView instanceof ImageView) {
            addedImage = (ImageView) hostView;
        } else if (hostView instanceof ViewGroup) {
            int count = ((ViewGroup) hostView).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) hostView).getChildAt(i);
                if (child instanceof ImageView) {
                    addedImage = (ImageView) child;
                    break;
                }
            }
        }


        // With no hostView, or no ImageView under it, the call does nothing and sends no request.
        if (addedImage == null) {
            return;
        }

        startLoad(addedImage, url);

    }


    /**
     * 加载默认的画面.简单的用法，传入自定义的使用
     *
     * @param defaultView
     * @param url
     * @param fromInput
     */
    public void loadImageIgnoringFlag(ImageView defaultView, String url, boolean fromInput) {

        loadImage(defaultView, url);
    }


    /**
     * 加载画面
     *
     * @param imageView ImageView 实例
     * @param url       图片URL
     */
    public void loadImage(ImageView imageView, String url) {
        // Recording the view here lets quit release it later.
        this.hostView = imageView;
        startLoad(imageView, url);
    }

    /**
     * 退出页面的时候请记得退出
     */
    public void quit() {
        cancelRequest();
        hostView = null;
    }

    private void startLoad(final ImageView imageView, final String url) {
        // Cancelling comes before the empty-url check, so an empty url still stops an earlier load
        // and its image cannot arrive afterwards.
        cancelRequest();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageRequest = ImageRequestSender.send(url, new ICallback() {

            @Override
            public void call(Object o) {
                // The callback result is cast to Bitmap, so ImageRequestSender must deliver a
                // Bitmap to this callback.
                onBitmapReady((Bitmap) o);
            }

            public void onBitmapReady(final Bitmap bitmap) {
                // A recycled bitmap is skipped because drawing a recycled bitmap throws.
                if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
                    // The update is posted to the main thread because Android views may only be
                    // changed on the UI thread.
                    TaskHelper.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private void cancelRequest() {
        ImageRequestSender.cancel(imageRequest);
    }
}
