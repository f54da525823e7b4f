/*
 * An EditText that shows a clear icon at its right end while it has text, and empties itself when
 * that area is tapped. The two-argument constructor wires the text watcher and the focus listener,
 * and both decide through showClearButton whether the icon is drawn; the one-argument constructor
 * sets up none of this. onTouchEvent marks a press in the right-hand area and, on release, calls
 * onClearButtonClick. That method reports the old text to the listener before emptying the field.
 * Detaching removes the watcher, the focus listener and the click listener.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Keep;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.DensityUtils;

@Keep
public class LoginAutoClearEditView extends EditText {

    private int iconWidthAndHeight = 0;
    private boolean focusState = false;
    private OnClickClearListener mClickListener;
    /**
     * Counts MOVE events since the last UP; more than 10 cancels a pending clear.
     */
    private int mMoveCount;

    private TextWatcher mTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        public void afterTextChanged(Editable s) {
            if (null != s) {
                // The watcher shows the icon for any non-empty text whatever the focus; only the
                // focus listener also checks focus.
                if (s.toString().length() > 0) {
                    showClearButton(clearButton);
                } else {
                    showClearButton(null);
                }
            }
        }
    };
    private boolean mIsClearButton = false;
    private Drawable clearButton;

    public LoginAutoClearEditView(Context context) {
        super(context);
    }

    public LoginAutoClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearButton = getContext().getResources().getDrawable(R.drawable.loginsdk_auto_clear_edit_icon);

        addTextChangedListener(mTextWatcher);
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusState = hasFocus;
                if (hasFocus && getEditableText().toString().length() > 0) {
                    showClearButton(clearButton);
                } else {
                    showClearButton(null);
                }
            }
        });

        // 清除图标宽高固定为19dp
        iconWidthAndHeight = DensityUtils.dip2px(context, 19.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a square as wide as the view's height at the right end: width 600 and
        // height 100 give x strictly between 500 and 600, whatever size the icon is drawn at.
        int x = getWidth() - getHeight();
        int x_end = getWidth();
        int y = 0;
        int y_end = getHeight();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            float eventX = event.getX();
            float eventY = event.getY();
            mIsClearButton = false;
            // 判断是否点击中删除按钮
            if (eventX > x && eventX < x_end && eventY > y && eventY < y_end) {
                mIsClearButton = true;
            }
            // A press counts as focus, so a release over the area clears the text even if the
            // focus callback has not run yet.
            focusState = true;
            break;
        case MotionEvent.ACTION_UP:
            mMoveCount = 0;
            if (mIsClearButton) {
                onClearButtonClick();
                mIsClearButton = false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            mMoveCount++;
            if(mMoveCount > 10){
                mIsClearButton = false;
            }
            break;
        default:
            break;
        }
        // Always passes the event on to EditText, so cursor and focus handling still run.
        return super.onTouchEvent(event);
    }

    private void onClearButtonClick() {
        String content = getText().toString();
        if (focusState) {
            // The listener gets the text as it was before clearing, and is skipped when the text
            // is empty.
            if (mClickListener != null && !TextUtils.isEmpty(content)) {
                mClickListener.onClick(content);
            }
            this.setText("");
            showClearButton(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeTextChangedListener(mTextWatcher);
        this.setOnFocusChangeListener(null);
        this.mClickListener = null;
    }

    /**
     * 显示清除按钮，传入null时隐藏
     *
     * @param clearButton 清除图标
     */
    private void showClearButton(final Drawable clearButton) {
        if (clearButton != null) {
            // Bounded to the fixed 19dp square each time, whatever the drawable's own size.
            clearButton.setBounds(0, 0, iconWidthAndHeight, iconWidthAndHeight);
        }

        this.setCompoundDrawables(null, null, clearButton, null);
    }

    /**
     * Used only from the next show on; an icon already displayed stays until the text or focus
     * changes.
     */
    public void setClearButton(Drawable clearButton) {
        this.clearButton = clearButton;
    }

    public void setClearClickListener(OnClickClearListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Keep
    public interface OnClickClearListener{
        void onClick(String content);
    }

}
