/*
 * Contract that the page logic in DefaultConfig uses to reach its hosting screen. It exposes that
 * screen's views (title, close button, error view, progress bar, app bar, web view, video
 * container) and switches for the back, swipe-back, close, share and AI buttons and for screen
 * rotation. WebActivity implements it and hands itself to the config through setMainView.
 */
package com.dortefen.mobile.plugin.weblib.ui;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.loadingview.LoadingView;

public interface MainView {
    Activity getContext();

    ImageButton getCloseButton();

    TextView getTitleTV();

    LoadingView getErrorMessageView();

    ProgressBar getProgressBar();

    AppBarLayout getAppBarLayout();

    BridgeWebView getWebView();

    FrameLayout getVideoContainer();

    void showRightBtn();

    void hideAiBtn();

    void hideShareBtn();

    /**
     * When isFirstPage is true the back button is hidden, whatever the web history holds.
     */
    void supportGoBack(boolean isFirstPage);

    void supportSwipeBack(boolean swipeBack);

    void supportCloseWeb();

    /**
     * 旋转屏幕
     */
    void rotateScreen();
}
