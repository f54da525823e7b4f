/*
 * RelativeLayout that inflates a spinner-and-text loading view into itself and ties the spinner to
 * its own visibility. Becoming visible starts the rotation, and becoming hidden or gone stops it.
 * It also consumes every touch it receives, so taps on it go no further while it is shown.
 */
package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

/**
 * loading view 的包装层
 */
public class NativeLoadingLayout extends RelativeLayout{
    private RotateLoadingView rotateView;
    private TextView textView;

    public NativeLoadingLayout(Context context) {
        this(context, null);
    }

    public NativeLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflated with this as parent but not attached, so the XML layout parameters are built
        // for a RelativeLayout, and then added here.
        View view = LayoutInflater.from(context).inflate(R.layout.loginsdk_native_loading_view, this, false);
        rotateView = (RotateLoadingView) view.findViewById(R.id.rotate_view);
        textView = (TextView) view.findViewById(R.id.loading_text);
        this.addView(view);
    }

    /**
     * 使界面动起来
     */
    public void startRotate() {
        this.rotateView.startRotate();
    }

    /**
     * 静止
     */
    public void stopRotate() {
        this.rotateView.stopRotate();
    }

    /**
     * The TextView under the spinner that shows the loading text.
     */
    public TextView getTextView(){
        return textView;
    }

    /**
     * 根据可见性启动或者停止动画
     * @param visibility                 可见性参数
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility is an int, so any value other than these three neither starts nor stops the
        // spinner.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopRotate();
        } else if (visibility == VISIBLE) {
            startRotate();
        }
    }

    /**
     * 拦截所有的事件，直接返回true
     * @param e         事件
     * @return          必然是true
     */
    @Override
    public boolean onTouchEvent(MotionEvent e){
        // Returning true claims the whole gesture, including taps on areas with no child view.
        return true;
    }

    /**
     * Shows text under the spinner.
     */
    public void setText(String text) {
        textView.setText(text);
    }
}
