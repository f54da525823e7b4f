/*
 * Builds a search bar and adds it to this LinearLayout. The bar is an inflated layout with a
 * magnifier icon, a hint label, a text field, a search button and an optional clear icon. The view
 * listens to its own EditText and animates only when the text switches between empty and
 * non-empty. On the switch to text, the hint slides out to the right while the search button
 * slides in, and clearing reverses this. The search button and the keyboard search action both
 * call doSearch and hide the keyboard. An emptied field calls cancelSearch, and text events are
 * forwarded to one optional outside TextWatcher. initAttrs runs before init because init builds
 * the view from those attribute values.
 */
package com.dortefen.customview.bouncyedittext;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.customview.Util;
import com.dortefen.mobile.plugin.widget.R;

public class BouncyEditText extends LinearLayout implements TextWatcher, View.OnClickListener {

	/**
	 * Without attributes the hint stays empty and the border and magnifier ids stay 0.
	 * setBackgroundResource treats 0 as removing the background.
	 */
	public BouncyEditText(Context context) {
		super(context);
		init(context);
	}

	public BouncyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		init(context);
	}

	public BouncyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
		init(context);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BouncyEditText, 0, 0);
		try {
			hintTxt = typedArray.getString(R.styleable.BouncyEditText_searchHint);
			// Missing attributes fall back to the default border and magnifier drawables and to no
			// clear icon.
			border = typedArray.getResourceId(R.styleable.BouncyEditText_border, R.drawable.wuba_nearby_opp_title_search_bar);
			magnifier = typedArray.getResourceId(R.styleable.BouncyEditText_magnifier, R.drawable.wuba_fujin_liebiao_01);
			isCancel = typedArray.getBoolean(R.styleable.BouncyEditText_isCancel, false);
		} catch (Exception e) {
			typedArray.recycle();
		}
	}

	private void init(Context context) {
		mCtx = context;
		View view = LayoutInflater.from(context).inflate(R.layout.wuba_search_edittext, null);

		mEdittextLayout = view.findViewById(R.id.search_edittext_layout);
		mDrawImage = view.findViewById(R.id.search_drawable);
		mHintText = view.findViewById(R.id.search_hint_tv);
		mEditText = view.findViewById(R.id.search_edt);
		mSearchBtn = view.findViewById(R.id.search_btn);
		cancelSearchImg = view.findViewById(R.id.search_cancel_btn);
		setListener();
		// The inner layout fills the width at a fixed 34 dp height, centred vertically in this
		// bar.
		LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mCtx, 34));
		params.gravity = Gravity.CENTER_VERTICAL;
		initView();
		addView(view, params);
		// Runs last so that imm is set before any editor action or click can use it.
		addImeListener();
	}

	private void addImeListener() {
		imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
				// The search action is consumed even when no listener is set. The keyboard is
				// hidden only when a search actually runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if(seachListener != null){
						seachListener.doSearch();
						imm.hideSoftInputFromWindow((mEditText.getWindowToken()), 0);
					}
					return true;
				}
				return false;
			}
		});
	}

	private void initView() {
		mEdittextLayout.setBackgroundResource(border);
		mHintText.setText(hintTxt);
		mDrawImage.setBackgroundResource(magnifier);
	}

	private void setListener() {
		mEditText.addTextChangedListener(this);
		mSearchBtn.setOnClickListener(this);
		cancelSearchImg.setOnClickListener(this);
	}

	private void keyWordChanged(boolean isClear) {
		// Built lazily on the first empty/non-empty switch, because the positions come from
		// getWidth() and the hint's x, which only hold real values after layout. Those values are
		// then reused on later runs.
		if (mShowAnim == null || mHideAnim == null) {
			initAnim();
		}
		if (!isClear) {
			mSearchBtn.setVisibility(View.VISIBLE);
			mShowAnim.start();
		} else {
			mSearchBtn.setVisibility(View.GONE);
			mHideAnim.start();
		}
		// The clear icon appears only when there is text and the isCancel attribute is set.
		if (!isClear && isCancel) {
			cancelSearchImg.setVisibility(View.VISIBLE);
		} else {
			cancelSearchImg.setVisibility(View.GONE);
		}
	}

	private void initAnim() {
		mShowAnim = new AnimatorSet();
		mHideAnim = new AnimatorSet();
		hideTextX = mHintText.getX();
		// The button's resting x is 50 dp left of the right edge: in a 360 px wide bar at density
		// 2.0 it slides from 360 to 260.
		float buttonX = getWidth() - Util.dip2px(mCtx, 50);
		mShowHintAnim = ObjectAnimator.ofFloat(mHintText, "x", new float[]{hideTextX, getWidth()});
		mShowSearchBtnAnim = ObjectAnimator.ofFloat(mSearchBtn, "x", new float[]{getWidth(), buttonX});
		mShowHintAnim.setInterpolator(new AccelerateInterpolator());
		mShowHintAnim.setDuration(300);
		mShowSearchBtnAnim.setDuration(400);
		((AnimatorSet) mShowAnim).playTogether(mShowHintAnim, mShowSearchBtnAnim);

		mHideHintAnim = ObjectAnimator.ofFloat(mHintText, "x", new float[]{getWidth(), hideTextX});
		mHideSearchBtnAnim = ObjectAnimator.ofFloat(mSearchBtn, "x", new float[]{buttonX, getWidth()});
		mHideHintAnim.setInterpolator(new LinearInterpolator());
		mHideHintAnim.setDuration(300);
		mHideSearchBtnAnim.setDuration(400);
		((AnimatorSet) mHideAnim).playTogether(mHideHintAnim, mHideSearchBtnAnim);
	}

	/**
	 * 获取输入框内容，如果为空返回空字符串
	 *
	 * @return 返回输入框内容
	 */
	public String getText() {
		return mEditText.getText().toString();
	}

	/**
	 * 设置输入框内容
	 */
	public void setSearchTxt(String text) {
		mEditText.setText(text);
	}


	public void setTextColor(int color) {
		mEditText.setTextColor(color);
	}

	public void setSearchTxtColor(int colorId) {
		mEditText.setTextColor(mCtx.getResources().getColor(colorId));
	}

	public void setDrawable(int drawId) {
		mDrawImage.setBackgroundResource(drawId);
	}

	public void setEditTextBackground(int resId) {
		mEdittextLayout.setBackgroundResource(resId);
	}

	public void setHintText(int strId) {
		mHintText.setText(strId);
	}

	public void setHintText(String hintText) {
		mHintText.setText(hintText);
	}

	public void setSearchButtonText(int searchButtonText) {
		mSearchBtn.setText(searchButtonText);
	}

	public void setSearchButtonBackground(int drawableId) {
		mSearchBtn.setBackgroundResource(drawableId);
	}

	public void setSearchButtonTextSize(float textSize) {
		mSearchBtn.setTextSize(textSize);
	}

	public EditText getmEditText() {
		return mEditText;
	}

	public void setSearchButtonText(String searchButtonText) {
		mSearchBtn.setText(searchButtonText);
	}

	public void setSearchButtonTextColor(int color) {
		mSearchBtn.setTextColor(color);
	}

	/**
	 * Keeps one watcher that this view forwards to. A later call replaces the earlier watcher
	 * rather than adding another.
	 */
	public void addTextChangedListener(TextWatcher textWatcher) {
		mWatcher = textWatcher;
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int st, int baseCount, int afterCount) {
		if (mWatcher != null) {
			mWatcher.beforeTextChanged(cs, st, baseCount, afterCount);
		}
	}

	@Override
	public void onTextChanged(CharSequence cs, int st, int beforeCount, int count) {
		// isEmpty makes the animations run only on transitions. Typing 'a' into an empty field
		// runs the show animation, typing 'ab' runs none, and deleting back to empty runs the hide
		// animation. cancelSearch, by contrast, runs on every change that leaves the field empty.
		if(TextUtils.isEmpty(cs.toString())){
			if(!isEmpty){
				keyWordChanged(TextUtils.isEmpty(cs.toString()));
				isEmpty = true;
			}
			if(seachListener != null){
				seachListener.cancelSearch();
			}
		} else {
			if(isEmpty){
				keyWordChanged(TextUtils.isEmpty(cs.toString()));
				isEmpty = false;
			}
		}

		if (mWatcher != null){
			mWatcher.onTextChanged(cs, st, beforeCount, count);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mWatcher != null) {
			mWatcher.afterTextChanged(s);
		}
	}

	public void setSearchListener(SearchListener seachListener) {
		this.seachListener = seachListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search_btn) {
			if(seachListener != null){
				seachListener.doSearch();
				imm.hideSoftInputFromWindow((mEditText.getWindowToken()), 0);
			}
		} else if (id == R.id.search_cancel_btn) {
			// When the field holds text, clearing it goes through onTextChanged, which hides the
			// button and the clear icon and calls cancelSearch.
			mEditText.setText("");
		}
	}

	private Context mCtx = null;
	private RelativeLayout mEdittextLayout = null;
	private ImageView mDrawImage = null;
	private TextView mHintText = null;
	private EditText mEditText = null;
	private Button mSearchBtn = null;
	private ImageView cancelSearchImg = null;
	/**
	 * Declared as Animator but created only as AnimatorSet in initAnim, which casts them to add
	 * the paired animations.
	 */
	private Animator mShowAnim = null;
	private Animator mHideAnim = null;
	private ObjectAnimator mShowHintAnim = null, mShowSearchBtnAnim = null, mHideHintAnim = null, mHideSearchBtnAnim = null;
	/**
	 * Starts true to match the field's initial empty text, so the first typed character counts as
	 * a transition.
	 */
	private boolean isEmpty = true;
	private boolean isCancel = false;
	private float hideTextX = 0.0f;
	private InputMethodManager imm;

	private TextWatcher mWatcher;
	private SearchListener seachListener;
	private String hintTxt = "";
	private int border, magnifier;
}
