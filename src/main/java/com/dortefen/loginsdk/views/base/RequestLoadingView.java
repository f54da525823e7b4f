package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * In-page loading state of the login screens: a spinner with a message while loading, hidden
 * otherwise.
 */
public class RequestLoadingView extends LinearLayout implements LoadingStateHandler {

    private static final String DEFAULT_LOADING = "加载中...";

    private final TextView messageView;
    private RequestLoadingDialog.OnButClickListener butClickListener;

    public RequestLoadingView(Context context) {
        this(context, null);
    }

    public RequestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        messageView = new TextView(context);
        addView(messageView);
        setVisibility(GONE);
    }

    public void setOnButClickListener(RequestLoadingDialog.OnButClickListener listener) {
        this.butClickListener = listener;
    }

    public void stateToLoading() {
        stateToLoading(DEFAULT_LOADING);
    }

    @Override
    public void stateToLoading(String msg) {
        messageView.setText(msg);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void stateToNormal() {
        setVisibility(View.GONE);
    }
}
