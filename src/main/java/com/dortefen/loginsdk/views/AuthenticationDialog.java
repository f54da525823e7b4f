/*
 * Dialog with a phone input, a tappable verification image, a text view for when verification is
 * unavailable, and two buttons; when a listener is set, each tap is handed to OnAuthClickListener
 * with the caller's tag. Showing starts an overshooting enter animation and, 500 ms later, raises
 * the keyboard on the phone field. Closing is animated too: dismiss only starts the exit
 * animation, and the real super.dismiss runs from onAnimationEnd. A dismiss requested while the
 * enter animation is still running is retried every 100 ms. Text typed into the phone field is
 * filtered through sanitizeText as it changes.
 */
package com.dortefen.loginsdk.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.views.base.NativeLoadingLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AuthenticationDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener {

	View mContentWrap;

	NativeLoadingLayout mLoadingPanel;
	View mMessageLayout;
	TextView unableView;
	TextView mMessage;

	View mButtonPanel;
	Button mAgain;
	Button mCancel;
	View mLeftSpacer;
	View mRightSpacer;
	View mBtnDivider;
	
	private OnAuthClickListener listener;
	
	/**
	 * Opaque value passed unchanged to every OnAuthClickListener callback.
	 */
	private Object mTag;
	
	private OnBackListener mBackListener;
	
	View affirmView;
	View refreshAffirmView;
	TextView verifyTip;
	EditText phoneEdit;
	
	Activity mActivity;
	
	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}

    public AuthenticationDialog(Activity context) {
        super(context, R.style.LoginSDK_RequestDialog);
        // enterAnimation is already loaded here, because its field initializer runs after the
        // Dialog constructor but before this body; exitAnimation is only loaded on the next line.
        enterAnimation.setInterpolator(new TensionInterpolator());
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_out);
        exitAnimation.setAnimationListener(this);
        setCanceledOnTouchOutside(false);
        mActivity = context;
        // init must run before any setter below, since they look up views it inflates.
        init(mActivity);
    }
    
    public void setListener(OnAuthClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Replaces the fixed default title set in init.
     */
    public void setTitleText(int id){
    	TextView titleView=(TextView)findViewById(R.id.title);
    	titleView.setText(id);
    }
    
    public void setAffirmBitmap(Bitmap bitmap){
    	// A null bitmap leaves the current image in place.
    	if(bitmap!=null){
    		ImageView affirmImage=(ImageView)findViewById(R.id.get_affirm_view);
    		affirmImage.setImageBitmap(bitmap);
    	}
    }
    
    public String getPhone(){
    	return  phoneEdit.getText().toString();
    }

    
    public void clearInputs() {
        phoneEdit.setText("");
        verifyTip.setText("");
    }
    
    /**
     * Hidden uses INVISIBLE, so the view keeps its space in the layout; a null Boolean throws
     * NullPointerException when unboxed.
     */
    public void setVerifiedVisible(Boolean visible){
    	int visibility=View.INVISIBLE;
    	if(visible)
    		visibility=View.VISIBLE;
    	unableView.setVisibility(visibility);
    }
    
    /**
     * Besides setting the tip, this also empties the phone field.
     */
    public void setVerifyTip(Boolean visible,String tips){
    	int visibility=View.INVISIBLE;
    	if(visible)
    		visibility=View.VISIBLE;
    	verifyTip.setVisibility(visibility);
    	phoneEdit.setText("");
    	verifyTip.setText(tips);
    }
    
    private void init(Context context) {
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.loginsdk_authentication_dialog, null);
		//设置对话框的软键盘模式
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	
		// Views are looked up with findViewById only after this call, since before it the dialog
		// has no content to search.
		this.addContentView(mainView, new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView titleView=(TextView)findViewById(R.id.title);
		String title="提示";
		titleView.setText(title);

		mContentWrap = findViewById(R.id.content_wrap);
        mLoadingPanel = (NativeLoadingLayout)findViewById(R.id.loading_dialog_content_layout);

        mMessageLayout = findViewById(R.id.message_layout);
        mMessage = (TextView)findViewById(R.id.message);
        unableView = (TextView)findViewById(R.id.verified_img_unable);
        unableView.setOnClickListener(this);
        mButtonPanel = findViewById(R.id.buttonPanel);
        mAgain = (Button)findViewById(R.id.positiveButton);
        mAgain.setOnClickListener(this);
        mCancel = (Button)findViewById(R.id.negativeButton);
        mCancel.setOnClickListener(this);
        mLeftSpacer = findViewById(R.id.leftSpacer);
        mRightSpacer = findViewById(R.id.rightSpacer);
        mBtnDivider = findViewById(R.id.dialog_btn_divider);
        affirmView = findViewById(R.id.get_affirm_view);
        refreshAffirmView = findViewById(R.id.refresh_affirm_view);
        verifyTip = (TextView) findViewById(R.id.verify_tip);
        affirmView.setOnClickListener(this);
        
        phoneEdit = (LoginAutoClearEditView) findViewById(R.id.affirm_retrieve_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {   
            public void onTextChanged(CharSequence s, int start, int before, int count) {   
            }   
            public void beforeTextChanged(CharSequence s, int start, int count,   
                    int after) {   
            }   
            // Setting the sanitized text fires this callback again, but the second pass finds
            // nothing to strip and stops. The cursor is then placed after the last character.
            public void afterTextChanged(Editable s) {   
            	String editable = phoneEdit.getText().toString();   
    			String str = sanitizeText(editable.toString());
    			if (!editable.equals(str)) {
    				phoneEdit.setText(str);
    				phoneEdit.setSelection(str.length());
    			}
            }   
            });  
        

	}
    
    /**
     * Shows the refresh view and runs the given animation on it, or hides it (keeping its space)
     * and stops any running animation.
     */
    public void setRefreshAffirmAnimation(Animation animation,Boolean show){
    	if(show){
    		refreshAffirmView.setVisibility(View.VISIBLE);
    		refreshAffirmView.startAnimation(animation);
    	}else{
    		refreshAffirmView.setVisibility(View.INVISIBLE);
    		refreshAffirmView.clearAnimation();
    	}
    	
    }
    
    public static String sanitizeText(String text) throws PatternSyntaxException {
        // Keeps only ASCII letters, digits and CJK ideographs in U+4E00 to U+9FA5; for example "
        // ab-12 3" becomes "ab123". A null text throws NullPointerException at trim.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(text.trim());
        String result = matcher.replaceAll("");
        return result.trim();
    }
    
    /**
     * 设置返回回调
     * @param backListener 返回回调事件
     */
    public void setBackListener(OnBackListener backListener){
    	this.mBackListener = backListener;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    /**
     * Retries dismiss; posted by dismiss while the enter animation is still running.
     */
    private Runnable dismissRunnable = new Runnable() {
    	@Override
    	public void run() {
    		LOGGER.d("hh", "runnable");
    		dismiss();
    	}
    };
    
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the activity has started finishing by the time the 500 ms delay
            // expires.
            if(mActivity != null && !mActivity.isFinishing()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                phoneEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneEdit, 0);
            }
        }
    };

    @Override
    public void show() {
        // Does nothing when isContextAlive reports the context gone, so no window is added for a
        // finishing activity.
        if(!isContextAlive())
            return;
        super.show();
        // Resetting lets the same Animation instance play again on each show. After super.show the
        // dialog is normally showing, so the animation starts at once; setAnimation only attaches
        // it to begin when the view is next drawn.
        enterAnimation.reset();
        if (isShowing()) {
        	findViewById(R.id.dialog_layout).startAnimation(enterAnimation);
        } else {
        	findViewById(R.id.dialog_layout).setAnimation(enterAnimation);
        }
        TaskHelper.postToMainDelayed(showKeyboardRunnable, 500);
    }

    private boolean isContextAlive() {
    	if(getContext() == null)
    		return false;
    	// No context means not alive, a non-Activity context counts as alive, and an Activity
    	// context is alive until it starts finishing.
    	return !(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing();
	}

	@Override
	public void onBackPressed() {
    	//先回调返回事件,然后在根据回调返回结果判断是否执行关闭对话框操作
		if(mBackListener != null && mBackListener.onBack()){
			return;
		}
        if(isContextAlive())
    	super.onBackPressed();
    };

    @Override
    public void dismiss() {
    	if(isContextAlive()){
			LOGGER.d("zzp", "dismiss");
    		// While an animation is still running, nothing new is started. If it is the enter
    		// animation, dismiss is tried again in 100 ms; if it is the exit animation, this call
    		// is dropped because a close is already under way.
    		if (!isAnimationFinished()) {
    			if (findViewById(R.id.dialog_layout).getAnimation() == enterAnimation) {
					// 入场动画未结束时延迟关闭
    				TaskHelper.postToMainDelayed(dismissRunnable, 100);
    			}
    			return;
    		}
    		// The window is not removed here; onAnimationEnd does that once this exit animation
    		// finishes.
    		exitAnimation.reset();
    		findViewById(R.id.dialog_layout).startAnimation(exitAnimation);
    	}
    	
    }

    
    @Override
    public void onClick(View v) {
    	if(v.getId()==R.id.positiveButton){
    		if(listener!=null)
    			listener.onPositive(mTag);
    	}else if (v.getId()==R.id.negativeButton) {
    		// Without a listener, the negative button simply closes the dialog, and the other
    		// controls do nothing.
    		if(listener!=null)
    			listener.onNegative(mTag);
    		else
    			dismiss();
		}else if (v.getId()==R.id.get_affirm_view) {
			if(listener!=null)
    			listener.onAffirmClick(mTag);
		}else if (v.getId()==R.id.verified_img_unable) {
			if(listener!=null)
    			listener.onVerifiedUnableClick(mTag);
		}
    }
    
    public interface OnAuthClickListener{
    	
    	void onPositive(Object tag);
    	
    	void onNegative(Object tag);
    	
    	void onAffirmClick(Object tag);
    	
    	void onVerifiedUnableClick(Object tag);

    }

    /**
     * Loaded with getContext(), which the Dialog constructor sets before this initializer runs.
     */
    Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_enter);
    Animation exitAnimation;
    @Override
    public void onAnimationEnd(Animation animation) {
    	if (animation == exitAnimation) {
			LOGGER.d("zzp", "onAnimationEnd.......");
        	// Calls Dialog's own dismiss, skipping the animated override above, and posts it to
        	// the main thread so the window is removed after this animation callback returns.
        	TaskHelper.postToMain(new Runnable() {
				
				@Override
				public void run() {
					AuthenticationDialog.super.dismiss();
					
				}
			});
        }
    }
    
    private boolean isAnimationFinished() {
        Animation anim = findViewById(R.id.dialog_layout).getAnimation();
        // No attached animation, or one that has ended, counts as finished.
        if (anim == null || anim.hasEnded()) {
            return true;
        }
        return false;
    }

    public void requestInputFocus(){
        if(mActivity != null && !mActivity.isFinishing()) {
            InputMethodManager imm=(InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            Activity activity = mActivity;
            // Unlike showKeyboardRunnable, this changes the activity's window mode, not the
            // dialog's.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            if (phoneEdit != null) {
                phoneEdit.requestFocus();
                imm.showSoftInput(phoneEdit, 0);
            }
        }
    }

    public void hideSoftInputFromWindow(){
        if(mActivity != null && !mActivity.isFinishing()) {
            DeviceUtils.hideSoftInputFromWindow(mActivity,phoneEdit);
        }
        
    }


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
