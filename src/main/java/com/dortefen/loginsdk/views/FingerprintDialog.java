/*
 * Builds and shows a modal fingerprint-verification dialog from an inflated layout, and lets
 * callers update its title, message, button text and which of two panels is visible.
 * showVerifyDialog must run first: it inflates the layout, binds the view fields through bindViews
 * and creates the dialog. Until then the setters only store values or do nothing. The negative
 * button and the back key both notify the single OnCancelListener, and the paths that show or
 * dismiss the dialog first check that the context is not a finishing Activity.
 */
package com.dortefen.loginsdk.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.storage.UserInfoManager;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.loginsdk.views.base.RequestDialog;

public class FingerprintDialog {

	private static final String TAG = "a";
	
	public static final int FINGER_LOGIN = 1;
	public static final int FINGER_VERIFY = 2;
	
	/**
	 * Read only by bindViews, whose switch matches 28, 29 and 30; any other value leaves the texts
	 * from the layout.
	 */
	private int verifyType = -1;
	
	private RelativeLayout noFingerLayout;
	private LinearLayout fingerLayout;
	private String mTitle;
	private String message;
	private TextView titleView;
	private TextView messageView;
	private TextView tipsView;
	private RecycleImageView printerView;
	
	private RequestDialog dialog;
	private OnCancelListener cancelListener;
	private RequestDialog.Builder mBuilder;
	
	
	private Context mContext;

	public FingerprintDialog(Context context, int type) {
		this.mContext = context;
		this.verifyType = type;
	}

	/**
	 * Stored so bindViews can use it when the dialog is built later; if the views already exist it
	 * is applied at once.
	 */
	public void setTitle(String title) {
		this.mTitle = title;
		if (titleView != null) {
			titleView.setText(mTitle);
		}
	}

	public void setMessage(String message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void showVerifyDialog(String buttonStr) {
		// Returns silently for a null context or a finishing Activity, so no dialog is created and
		// the view-dependent setters stay no-ops.
		if (!isContextValid()) {
			return;
		}
		
		View mContentView = LayoutInflater.from(mContext).inflate(R.layout.loginsdk_fingerverify_dialog, null);
		bindViews(mContentView);
		
		mBuilder = new RequestDialog.Builder(mContext);
		mBuilder.setCustomView(mContentView);
		mBuilder.setNegativeButton(buttonStr, mOnClickListener);
		
		// A back press only notifies the cancel listener; it does not dismiss the dialog itself
		// and returns false to RequestDialog.
		mBuilder.setBackListener(new OnBackListener() {

            @Override
            public boolean onBack() {
                if(cancelListener != null){
                    cancelListener.onCancel();
                }
                return false;
            }
        });
		
		// Each call builds a fresh dialog and rebinds every view field to the newly inflated
		// layout.
		dialog = mBuilder.create();
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	private boolean isContextValid(){
        if(mContext == null){
            return false;
        }
        if(mContext instanceof Activity && ((Activity) mContext).isFinishing()){
            return false;
        }
        return true;
    }
	
	DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        	if(!isContextValid()){
        		return;
        	}
            // Dismisses before notifying, so the listener runs with the dialog already closed.
            dismiss();
            if(cancelListener != null){
                cancelListener.onCancel();
            }
        }
    };
    
    private void bindViews(View localView){
        fingerLayout = (LinearLayout) localView.findViewById(R.id.login_fingerlayout);
        noFingerLayout = (RelativeLayout) localView.findViewById(R.id.login_no_fingerlayout);
        titleView = (TextView) localView.findViewById(R.id.fingerverify_title);
        messageView = (TextView) localView.findViewById(R.id.fingerverify_message);
        tipsView = (TextView) localView.findViewById(R.id.fingerverify_tips);
        printerView = (RecycleImageView) localView.findViewById(R.id.fingerverify_printer);
        
        switch (verifyType) {
		
		case 30:
			titleView.setText("您可使用指纹登录账号");
			// Shows the last account name from UserInfoManager under a fixed login prompt.
			messageView.setText(UserInfoManager.getInstance().getLastAccount());
			messageView.setVisibility(View.VISIBLE);
			break;
			
		case 28:
		case 29:
			// Falls back to a fixed prompt when no title was set before the dialog was built.
			titleView.setText(TextUtils.isEmpty(mTitle)?"请验证指纹":mTitle);
			messageView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
    }
	
    public boolean isShowing(){
    	if (dialog == null) {
			return false;
		}
    	return dialog.isShowing();
    }

	public void dismiss() {
		if(!isContextValid()){
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void setButtonText(String message){
        if(mBuilder != null && mContext != null){
            mBuilder.setNegativeText(message);
            // The color depends on one literal label: that text gets the default-background color,
            // and any other text gets gray.
            mBuilder.setNegativeTextColor("确定".equals(message) ? mContext.getResources().getColor(R.color.loginsdk_account_default_background): mContext.getResources().getColor(R.color.text_gray));
        }
    }
	
	public void showNoFingerTips(String message) {
        // These fields stay null until showVerifyDialog binds the views, so a call before that
        // does nothing.
        if (fingerLayout != null && noFingerLayout != null && tipsView != null) {
            fingerLayout.setVisibility(View.GONE);
            noFingerLayout.setVisibility(View.VISIBLE);
            tipsView.setText(message);
            
        }
    }
	
	public void showFingerLayout() {
        if (fingerLayout != null && noFingerLayout != null) {
            fingerLayout.setVisibility(View.VISIBLE);
            noFingerLayout.setVisibility(View.GONE);
        }
    }
	
	public void setCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
	}

	public interface OnCancelListener{
		void onCancel();
	}
	

}
