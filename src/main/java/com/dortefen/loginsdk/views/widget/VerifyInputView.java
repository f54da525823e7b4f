/*
 * Builds a row of single-character EditText boxes for entering a verification code; the boxes are
 * inflated from a layout and rebuilt whenever the box count changes. Typing a character moves
 * focus to the next box, and a delete key in an empty box, or with the cursor at its start, moves
 * focus back. After every text change the contents of all boxes are joined in order and passed to
 * an optional InputChangedListener. When the view is attached with every box empty, the first box
 * takes focus and the soft keyboard is shown.
 */
package com.dortefen.loginsdk.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.utils.DensityUtils;
import com.dortefen.loginsdk.utils.DeviceUtils;

public class VerifyInputView extends LinearLayout {
    private static final String TAG = "VerifyInputView";
    private Context context;
    private static final String INPUT_TYPE_NUMBER = "number";
    private static final int BOX_DIVISOR = 6;
    /**
     * Default of 4 boxes, used when the box_count attribute is absent.
     */
    private int boxCount = 4;
    private int boxWidth = 0;
    private int boxHeight = 0;
    private int boxHPadding = 0;
    private int boxVPadding = 0;
    private String inputType;

    private InputChangedListener inputChangedListener;
    /**
     * Acts on any delete-key action other than up and returns false, so the box still runs its own
     * delete handling after focus has moved.
     */
    View.OnKeyListener keyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                focusPrevious(view);
            }
            return false;
        }
    };
    public VerifyInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyInputView, defStyle,0);
        boxCount =  a.getInt(R.styleable.VerifyInputView_box_count, boxCount);
        boxWidth =  (int)a.getDimension(R.styleable.VerifyInputView_box_width, boxWidth);
        boxHeight =  (int)a.getDimension(R.styleable.VerifyInputView_box_height, boxHeight);
        boxHPadding =(int) a.getDimension(R.styleable.VerifyInputView_box_h_padding, boxHPadding);
        boxVPadding =(int) a.getDimension(R.styleable.VerifyInputView_box_v_padding, boxVPadding);
        inputType = a.getString(R.styleable.VerifyInputView_inputType);
        a.recycle();
        // Boxes are created only after the attributes are read, since their count, spacing and
        // input type come from them; the shorter constructors both delegate here.
        createBoxes();
    }

    public VerifyInputView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerifyInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private void createBoxes() {
        for (int i = 0; i < boxCount; i++) {
            final EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.loginsdk_account_verify_code_view, this, false);
            // screen width less 50dp on each side, split into six boxes
            boxWidth  = (getScreenWidth()-DensityUtils.dp2px(getContext(),50)-DensityUtils.dp2px(getContext(),50))/BOX_DIVISOR;
            // The width ignores box_width and boxCount. For example, on a 1080 px screen where
            // 50dp is 150 px, each box is (1080 - 150 - 150) / 6 = 130 px, whether there are 4
            // boxes or 6.
            LayoutParams params = new LayoutParams(boxWidth, LayoutParams.WRAP_CONTENT);
            params.rightMargin = boxHPadding;
            params.gravity = Gravity.CENTER;
            editText.setOnKeyListener(keyListener);
            editText.setLayoutParams(params);
            // Each box holds at most one character, which lets afterTextChanged treat any
            // non-empty text as a finished box.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
            // Only the attribute value "number" changes the input type; any other value, or none,
            // keeps whatever the inflated layout sets.
            if(INPUT_TYPE_NUMBER.equals(inputType)){
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // Ids are the box indexes, 0 to boxCount - 1.
            editText.setId(i);
            editText.setEms(1);
            editText.addTextChangedListener(new BoxTextWatcher(editText));
            addView(editText,i);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getChildAt(0);
        // Focus and the keyboard are offered only when no box has text, so re-attaching a partly
        // filled view leaves focus alone.
        if (view != null && TextUtils.isEmpty(getTextString()) && view.requestFocus()) {
            DeviceUtils.showSoftInput(getContext(), view);
        }
    }

    private int getScreenWidth(){
        DisplayMetrics dm= getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    /**
     * focus next
     *
     * @param view
     */
    private void focusNext(View view) {
        // The last box keeps focus after its character; any other box passes focus to the next
        // one, with the cursor placed after any character already there.
        if (!view.equals(getChildAt(getChildCount() - 1))) {
            int nextIndex = indexOfChild(view) + 1;
            if (nextIndex <= getChildCount()) {

                EditText editText = (EditText) this.getChildAt(nextIndex);
                editText.requestFocus();
                if (editText.getText().length() > 0) {
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    }
    private void focusPrevious(View view) {
        // The first box never passes focus back. For any other box, focus moves only when the box
        // is empty or its cursor is at the start, so deleting a character that sits before the
        // cursor stays in this box.
        if (!view.equals(getChildAt(0))) {
            final EditText editText = (EditText) view;
            if(editText.getText().length()<=0|| editText.getSelectionStart()<=0){
                int nextIndex = indexOfChild(view) - 1;
                if (nextIndex >= 0) {
                    final EditText previousEditText = (EditText) getChildAt(nextIndex);
                    previousEditText.requestFocus();
                    if (previousEditText.getText().length() > 0) {
                        previousEditText.setSelection(previousEditText.getText().length());
                    }
                }
            }
        }
    }

    /**
     * 设置验证码输入框个数
     */
    public void setBoxCount(int count){
        // Rebuilding removes the old boxes, so any code already typed is lost and no change is
        // reported to the listener.
        this.boxCount = count;
        removeAllViews();
        createBoxes();
    }

    /**
     * Empty boxes add nothing, so boxes holding "1", "", "3", "" give "13"; the length alone does
     * not show which boxes are filled.
     */
    public String getTextString(){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            EditText editText = (EditText) getChildAt(i);
            sb.append(editText.getText().toString());
        }
        return sb.toString();
    }

    public void clearText(){
        for (int i = 0; i < getChildCount(); i++) {
            EditText editText = (EditText) getChildAt(i);
            // Each setText fires that box's watcher, so the listener hears once per box, each time
            // with the text still left in the later boxes.
            editText.setText("");
        }

        EditText edText = (EditText) getChildAt(0);
        edText.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard on the first box even when the system would not show it
        // implicitly.
        imm.showSoftInput(edText, InputMethodManager.SHOW_FORCED);
    }
    /**
     * 监听输入改变
     */
    private class BoxTextWatcher implements TextWatcher {
        private EditText editBox;

        public BoxTextWatcher(EditText editBoxIndex){
            this.editBox = editBoxIndex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LOGGER.d(TAG, "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOGGER.d(TAG, "onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied box keeps focus and only a typed character advances; the listener is told
            // either way.
            if(s.length()!=0){
                focusNext(editBox);
            }
            notifyInputChanged();
        }
    }
    private void notifyInputChanged(){
        if(inputChangedListener!=null){
            inputChangedListener.onInputChanged(getTextString());
        }
    }


    public void setOnInputChangedListener(InputChangedListener listener){
        this.inputChangedListener = listener;
    }
    public interface InputChangedListener{
        void onInputChanged(String s);
    }
}
