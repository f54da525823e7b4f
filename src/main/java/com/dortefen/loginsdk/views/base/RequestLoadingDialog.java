/*
 * Dialog that moves between three states: Normal (closed), Loading (spinner with a message) and
 * Result (message with one or two buttons). Each stateTo method shows the dialog if needed and
 * switches which panels are visible. mState and mTag travel with each button press to the
 * OnButClickListener. Dismissing always returns to Normal and drops both listeners, so callers
 * must set them again before the next use.
 */
package com.dortefen.loginsdk.views.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.OnBackListener;

@Keep
public class RequestLoadingDialog extends Dialog implements View.OnClickListener, LoadingStateHandler {

    /**
     * Read by stateToLoading to ignore repeated calls, and passed to the button callbacks.
     */
    private State mState = State.Normal;
    private Context mContext;

    View mContentWrap;
    View mResultDialog;

    NativeLoadingLayout mLoadingPanel;
    View mMessageLayout;
    TextView mMessage;

    View mButtonPanel;
    Button mAgain;
    Button mCancel;
    View mLeftSpacer;
    View mRightSpacer;
    View mBtnDivider;

    private Activity mParentActivity;

    private OnButClickListener mButClickListener;

    private OnBackListener mBackListener;

    /**
     * Caller data given to stateToResult and handed back in the button callbacks; cleared on
     * Normal and Loading.
     */
    private Object mTag;
    /**
     * Default loading message, read from resources once at construction.
     */
    private final String REQUESTLOADING_LOADING ;

    @Keep
    public interface OnButClickListener{
        void onRight(State state, Object tag);
        void onLeft(State state, Object tag);
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public enum State{
        Normal,
        Loading,
        Result
    }

    public RequestLoadingDialog(Context context) {
        super(context, R.style.LoginSDK_RequestDialog);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mParentActivity = (Activity) mContext;
        REQUESTLOADING_LOADING = this.mContext.getResources().getString(R.string.request_loading_info);
        init(context);
    }

    public State getState() {
        return mState;
    }

    public void setOnButClickListener(OnButClickListener onButClickListener) {
        this.mButClickListener = onButClickListener;
    }

    @Override
    public void show() {
        // Skips the call when already showing, so the stateTo methods can call show freely.
        if (mContext != null && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Resets the state and clears both listeners before closing, even if the dialog was not
        // showing.
        mState = State.Normal;
        mBackListener = null;
        mButClickListener = null;
        if (mContext != null && isShowing()) {
            super.dismiss();
        }
    }

    public void setTitleText(int id){
        TextView titleView =(TextView) findViewById(R.id.title);
        titleView.setText(id);
    }

    public void setTitleTextVisiblity(int visiblity){
        TextView titleView =(TextView) findViewById(R.id.title);
        titleView.setVisibility(visiblity);
    }


    private void init(Context context) {
        View mainView = LayoutInflater.from(context).inflate(
                R.layout.loginsdk_request_dialog, null);
        this.addContentView(mainView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView =(TextView) findViewById(R.id.title);
        String title = "提示";
        titleView.setText(title);

        mContentWrap = findViewById(R.id.content_wrap);
        mResultDialog = findViewById(R.id.dialog_result);
        mLoadingPanel = (NativeLoadingLayout)findViewById(R.id.loading_dialog_content_layout);
        mMessageLayout = findViewById(R.id.message_layout);
        mMessage = (TextView)findViewById(R.id.message);
        mButtonPanel = findViewById(R.id.buttonPanel);
        mAgain = (Button)findViewById(R.id.positiveButton);
        mAgain.setOnClickListener(this);
        mCancel = (Button)findViewById(R.id.negativeButton);
        mCancel.setOnClickListener(this);
        mLeftSpacer = findViewById(R.id.leftSpacer);
        mRightSpacer = findViewById(R.id.rightSpacer);
        mBtnDivider = findViewById(R.id.dialog_btn_divider);
    }

    /**
     * 设置返回回调
     * @param backListener 返回回调事件
     */
    public void setBackListener(OnBackListener backListener){
        this.mBackListener = backListener;
    }

    @Override
    public void onBackPressed() {
        //先回调返回事件,然后在根据回调返回结果判断是否执行关闭对话框操作
        if(mBackListener != null && mBackListener.onBack()){
            return;
        }
        // Without a consuming back listener, the default handling cancels the dialog, which runs
        // the dismiss above and resets the state.
        super.onBackPressed();
    };

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.positiveButton){
            // The positive button reports onLeft and the negative one reports onRight. With no
            // listener set, only the negative button does anything, and it closes the dialog.
            if(mButClickListener != null)
                mButClickListener.onLeft(mState,mTag);
        }else if(v.getId()==R.id.negativeButton){
            if(mButClickListener != null)
                mButClickListener.onRight(mState,mTag);
            else {
                dismiss();
            }
        }
    }
    @Override
    public void stateToNormal() {
        mState = State.Normal;
        mTag = null;

        // Hiding the loading panel also stops its spinner before the dialog closes.
        mLoadingPanel.setVisibility(View.GONE);
        dismiss();
    }

    public void stateToLoading(){
        // Uses the resource message read in the constructor.
        stateToLoading(REQUESTLOADING_LOADING);
    }

    @Override
    public void stateToLoading(String msg) {
        // A repeat call while already Loading returns here, so a new msg is not shown; a null msg
        // keeps the text already in the panel.
        if (mState == State.Loading)
            return;
        mState = State.Loading;
        mTag = null;
        if(!isShowing())
            show();
        mResultDialog.setVisibility(View.GONE);

        mButtonPanel.setVisibility(View.GONE);
        mLoadingPanel.setVisibility(View.VISIBLE);
        if (msg != null)
            mLoadingPanel.setText(msg);

        mMessageLayout.setVisibility(View.GONE);
    }


    /**
     * Single-button result: the cancel button and divider are removed and both spacers are shown,
     * which leaves only the positive button, labelled with actText.
     */
    public void stateToResult(Object tag, String msg, String actText) {
        mState = State.Result;
        mTag = tag;
        if(!isShowing())
            show();
        mResultDialog.setVisibility(View.VISIBLE);
        mLoadingPanel.setVisibility(View.GONE);
        mMessageLayout.setVisibility(View.VISIBLE);
        mMessage.setText(msg);
        mMessage.requestLayout();

        mButtonPanel.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        mBtnDivider.setVisibility(View.GONE);
        mLeftSpacer.setVisibility(View.VISIBLE);
        mRightSpacer.setVisibility(View.VISIBLE);
        mAgain.setText(actText);
    }

    /**
     * Two-button result: both buttons and the divider are shown and the spacers removed; actText
     * labels the positive button and cactText the negative one.
     */
    public void stateToResult(Object tag, String msg, String actText ,String cactText) {
        mState = State.Result;
        mTag = tag;
        if(!isShowing())
            show();
        mResultDialog.setVisibility(View.VISIBLE);
        mLoadingPanel.setVisibility(View.GONE);
        mMessageLayout.setVisibility(View.VISIBLE);
        mMessage.setText(msg);

        mButtonPanel.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.VISIBLE);
        mBtnDivider.setVisibility(View.VISIBLE);
        mLeftSpacer.setVisibility(View.GONE);
        mRightSpacer.setVisibility(View.GONE);
        mAgain.setText(actText);
        mCancel.setText(cactText);
    }

}
