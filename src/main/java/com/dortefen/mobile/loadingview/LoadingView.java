/*
 * A FrameLayout that shows one state at a time: a progress wheel, or one of six message texts (no
 * data, refresh, no permission, no conversation, 404, timeout). Every show method first calls
 * hideAll, makes the view visible, inflates that state's ViewStub on first use, shows its text and
 * records the matching LoadingStatus. hideAll hides every panel created so far, sets the whole
 * view GONE and resets the status. The refresh, 404 and timeout panels attach a click listener; a
 * click switches to loading and then notifies the OnFreshListener.
 */
package com.dortefen.mobile.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.dortefen.mobile.plugin.widget.R;

public class LoadingView extends FrameLayout implements View.OnClickListener {

    /**
     * Last state set by a show method or hideAll; getViewStatus reads it back.
     */
    private LoadingStatus status = LoadingStatus.GONE;

    //loading view
    private ProgressWheel progressWheel;

    // noData
    private ViewStub noDataSub;
    /**
     * Each stub/text pair stays null until its show method first runs; the stub field doubles as
     * the already-inflated flag, and the matching text setters do nothing before then.
     */
    private TextView noDataTxt;

    //fresh
    private TextView freshTxt;
    private ViewStub freshSub;

    //noPermission
    private ViewStub noPermissionSub;
    private TextView noPermissionTxt;

    //noConversation
    private ViewStub noConversationSub;
    private TextView noConversationTxt;

    //网络404
    private ViewStub net404Sub;
    private TextView net404Txt;

    //网络超时
    private ViewStub netTimeOutSub;
    private TextView netTimeOutTxt;

    /**
     * May stay null, in which case a click only switches the view to loading.
     */
    private OnFreshListener freshListener;

    /**
     * onFresh runs after the view has already switched to the loading state.
     */
    public interface OnFreshListener {
        public void onFresh();
    }

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors run this, so progressWheel is looked up once and is ready before any
     * show method.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loadingview_loading, this);
        progressWheel = findViewById(R.id.view_progress_wheel);
    }

    /**
     * Ignored if no progress wheel was found in the inflated layout.
     */
    public void setProgressColor(@ColorInt int color) {
        if (progressWheel != null) {
            progressWheel.setBarColor(color);
        }
    }

    public void showLoading() {
        // hideAll sets the view GONE, so the check below then makes it visible again; reversing
        // the order would leave the view gone. A view a caller set to INVISIBLE stays invisible,
        // since only GONE is switched.
        hideAll();
        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        progressWheel.setVisibility(View.VISIBLE);
        status = LoadingStatus.LOADING;
    }

    public void showNoData() {
        hideAll();
        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        // First call only: inflate replaces the stub with its layout, so the text is looked up
        // afterwards, and later calls reuse the stored references because the stub is no longer in
        // the view tree.
        if (noDataSub == null) {
            noDataSub = this.findViewById(R.id.no_data_view_sub);
            noDataSub.inflate();
            noDataTxt = this.findViewById(R.id.view_no_data);
        }
        noDataTxt.setVisibility(View.VISIBLE);
        status = LoadingStatus.NO_DATA;
    }

    public void showFresh() {
        hideAll();
        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        if (freshSub == null) {
            freshSub = this.findViewById(R.id.fresh_view_sub);
            freshSub.inflate();
            freshTxt = findViewById(R.id.txt_fresh_description);
            // The listener goes on the whole LoadingView rather than the text, so any tap on the
            // view reaches onClick, and isCanClick then decides by which panel is showing.
            this.setOnClickListener(this);
        }
        freshTxt.setVisibility(View.VISIBLE);
        status = LoadingStatus.FRESH;
    }

    public void showNoPermission() {
        hideAll();
        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        if (noPermissionSub == null) {
            noPermissionSub = this.findViewById(R.id.no_permission_view_sub);
            noPermissionSub.inflate();
            noPermissionTxt = this.findViewById(R.id.view_no_permission);
        }
        noPermissionTxt.setVisibility(View.VISIBLE);
        status = LoadingStatus.NO_PERMISSION;
    }

    public void showNoConversation() {
        hideAll();
        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        if (noConversationSub == null) {
            noConversationSub = this.findViewById(R.id.no_conversation_view_sub);
            noConversationSub.inflate();
            noConversationTxt = this.findViewById(R.id.view_no_conversation);
        }
        noConversationTxt.setVisibility(View.VISIBLE);
        status = LoadingStatus.NO_CONVERSATION;
    }

    public void show404() {
        hideAll();
        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        if (net404Sub == null) {
            net404Sub = this.findViewById(R.id.view_sub_404);
            net404Sub.inflate();
            net404Txt = findViewById(R.id.text_net_404);
            this.setOnClickListener(this);
        }

        net404Txt.setVisibility(View.VISIBLE);
        status = LoadingStatus.NET_404;
    }

    public void showTimeOutView() {
        hideAll();
        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        if (netTimeOutSub == null) {
            netTimeOutSub = this.findViewById(R.id.view_sub_time_out);
            netTimeOutSub.inflate();
            netTimeOutTxt = findViewById(R.id.text_time_out);
            this.setOnClickListener(this);
        }

        netTimeOutTxt.setVisibility(View.VISIBLE);
        status = LoadingStatus.TIME_OUT;
    }

    /**
     * Panels whose stubs were never inflated are still null and are skipped; called on its own,
     * this hides the whole view and leaves the status GONE.
     */
    public void hideAll() {
        if (progressWheel != null && progressWheel.getVisibility() == View.VISIBLE) {
            progressWheel.setVisibility(View.GONE);
        }
        if (noDataTxt != null && noDataTxt.getVisibility() == View.VISIBLE) {
            noDataTxt.setVisibility(View.GONE);
        }
        if (freshTxt != null && freshTxt.getVisibility() == View.VISIBLE) {
            freshTxt.setVisibility(View.GONE);
        }
        if (noPermissionTxt != null && noPermissionTxt.getVisibility() == View.VISIBLE) {
            noPermissionTxt.setVisibility(View.GONE);
        }
        if (noConversationTxt != null && noConversationTxt.getVisibility() == View.VISIBLE) {
            noConversationTxt.setVisibility(View.GONE);
        }
        if (net404Txt != null && net404Txt.getVisibility() == View.VISIBLE) {
            net404Txt.setVisibility(View.GONE);
        }
        if (netTimeOutTxt != null && netTimeOutTxt.getVisibility() == View.VISIBLE) {
            netTimeOutTxt.setVisibility(View.GONE);
        }

        if (getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
        }

        status = LoadingStatus.GONE;
    }

    /**
     * Text setters only change a panel already inflated; for example, setNoDataTxt before the
     * first showNoData is dropped and the layout's default text shows.
     */
    public void setFreshTxt(@NonNull String freshTxt) {
        if (this.freshTxt != null) {
            this.freshTxt.setText(freshTxt);
        }
    }

    public void setFreshTxt(@StringRes int freshTxt) {
        if (this.freshTxt != null) {
            this.freshTxt.setText(freshTxt);
        }
    }

    public void setNoConversationTxt(@StringRes int noConversationTxt) {
        if (this.noConversationTxt != null) {
            this.noConversationTxt.setText(noConversationTxt);
        }
    }

    public void setNoConversationTxt(@NonNull String noConversationTxt) {
        if (this.noConversationTxt != null) {
            this.noConversationTxt.setText(noConversationTxt);
        }
    }

    public void setNoDataTxt(@StringRes int noDataTxt) {
        if (this.noDataTxt != null) {
            this.noDataTxt.setText(noDataTxt);
        }
    }

    public void setNoDataTxt(@NonNull String noDataTxt) {
        if (this.noDataTxt != null) {
            this.noDataTxt.setText(noDataTxt);
        }
    }

    public void setNoPermissionTxt(@StringRes int noPermissionTxt) {
        if (this.noPermissionTxt != null) {
            this.noPermissionTxt.setText(noPermissionTxt);
        }
    }

    public void setNoPermissionTxt(@NonNull String noPermissionTxt) {
        if (this.noPermissionTxt != null) {
            this.noPermissionTxt.setText(noPermissionTxt);
        }
    }

    public void setnet404Txt(@StringRes int net404Txt) {
        if (this.net404Txt != null) {
            this.net404Txt.setText(net404Txt);
        }
    }

    public void setnet404Txt(@NonNull String net404Txt) {
        if (this.net404Txt != null) {
            this.net404Txt.setText(net404Txt);
        }
    }

    public void setnetTimeOutTxt(@StringRes int netTimeOutTxt) {
        if (this.netTimeOutTxt != null) {
            this.netTimeOutTxt.setText(netTimeOutTxt);
        }
    }

    public void setnetTimeOutTxt(@NonNull String netTimeOutTxt) {
        if (this.netTimeOutTxt != null) {
            this.netTimeOutTxt.setText(netTimeOutTxt);
        }
    }

    public void setFreshListener(OnFreshListener listener) {
        this.freshListener = listener;
    }

    public LoadingStatus getViewStatus() {
        return status;
    }

    @Override
    public void onClick(View v) {
        // The listener stays attached once set, so after switching to, say, no data, this check is
        // what keeps a tap from triggering a reload.
        if (!isCanClick()) return;
        // Loading is shown before the callback, so the listener finds the view already in LOADING
        // and can move it to a result state.
        showLoading();
        if (freshListener != null) {
            freshListener.onFresh();
        }
    }

    /**
     * Checks visibility rather than status; after hideAll all three texts are GONE, so no click
     * passes.
     */
    private boolean isCanClick() {
        if (freshTxt != null && freshTxt.getVisibility() == View.VISIBLE) return true;
        if (netTimeOutTxt != null && netTimeOutTxt.getVisibility() == View.VISIBLE) return true;
        if (net404Txt != null && net404Txt.getVisibility() == View.VISIBLE) return true;
        return false;
    }
}
