/*
 * Six-slot verification code entry: a hidden EditText from the phone_code layout catches each
 * typed character, moves it into the codes list and clears itself, while six TextViews mirror that
 * list and six indicator views mark the next empty slot. The text watcher appends entries and the
 * key listener removes the last one on delete, and both then redraw text and indicators from the
 * list. When the sixth entry is added, the registered listener receives the joined code.
 * showSoftInput focuses the input and opens the keyboard.
 */
package com.dortefen.android.college.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.android.college.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：定制电话号码6位验证框
 */
public class PhoneCode extends RelativeLayout {

    /**
     * Entries in typed order; the watcher caps it at six, and it is the only state the slots and
     * indicators are drawn from.
     */
    private List<String> codes = new ArrayList<String>();
    private TextView codeText1;
    private TextView codeText2;
    private TextView codeText3;
    private TextView codeText4;
    private TextView codeText5;
    private TextView codeText6;
    private EditText codeInput;
    private View indicator1;
    private View indicator2;
    private View indicator3;
    private View indicator4;
    private View indicator5;
    private View indicator6;
    /**
     * May stay null; the watcher then skips the completion call.
     */
    private OnPhoneCodeCompleteListener completeListener;
    private Context context;
    private InputMethodManager imm;

    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Inflates phone_code into this layout, so its views become this widget's children, then binds
     * and wires them; each constructor calls it.
     */
    private void initView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.phone_code, this);

        bindViews(view);
        setupListeners();
    }

    private void bindViews(View view) {
        codeText1 = (TextView) view.findViewById(R.id.tv_code1);
        codeText2 = (TextView) view.findViewById(R.id.tv_code2);
        codeText3 = (TextView) view.findViewById(R.id.tv_code3);
        codeText4 = (TextView) view.findViewById(R.id.tv_code4);
        codeText5 = (TextView) view.findViewById(R.id.tv_code5);
        codeText6 = (TextView) view.findViewById(R.id.tv_code6);
        codeInput = (EditText)view.findViewById(R.id.et_code);

        indicator1 = view.findViewById(R.id.v1);
        indicator2 = view.findViewById(R.id.v2);
        indicator3 = view.findViewById(R.id.v3);
        indicator4 = view.findViewById(R.id.v4);
        indicator5 = view.findViewById(R.id.v5);
        indicator6 = view.findViewById(R.id.v6);
    }

    private void setupListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input below fires this watcher again with empty text, which this
                // check ignores. A multi-character change, such as a paste, is stored as one
                // entry.
                if (s != null && s.length() > 0) {
                    codeInput.setText("");
                    // With six entries already, the text is still cleared but dropped.
                    if (codes.size() < 6) {
                        codes.add(s.toString());
                        updateCodeText();
                        // Fires each time the list reaches six; after a delete and a new entry it
                        // fires again.
                        if (codes.size() == 6 && completeListener != null) {
                            completeListener.onComplete(getPhoneCode());
                        }
                    }
                }
            }
        });

        codeInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of delete with at least one entry is consumed; other keys, and
                // delete on an empty list, pass on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    updateCodeText();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Slots past the list's size get an empty string, so after a delete from 4 entries to 3 the
     * fourth slot is cleared.
     */
    private void updateCodeText() {
        String code1 = "";
        String code2 = "";
        String code3 = "";
        String code4 = "";
        String code5 = "";
        String code6 = "";
        if (codes.size() >= 1) {
            code1 = codes.get(0);
        }
        if (codes.size() >= 2) {
            code2 = codes.get(1);
        }
        if (codes.size() >= 3) {
            code3 = codes.get(2);
        }
        if (codes.size() >= 4) {
            code4 = codes.get(3);
        }
        if (codes.size() >= 5) {
            code5 = codes.get(4);
        }
        if (codes.size() >= 6) {
            code6 = codes.get(5);
        }
        codeText1.setText(code1);
        codeText2.setText(code2);
        codeText3.setText(code3);
        codeText4.setText(code4);
        codeText5.setText(code5);
        codeText6.setText(code6);
        updateIndicators();
    }

    /**
     * Resets all six indicators to the base color, then highlights the one for the next slot: size
     * 2 highlights indicator3, while sizes 5 and 6 both highlight indicator6.
     */
    private void updateIndicators() {
        indicator1.setBackgroundColor(Color.parseColor("#E0E2E6"));
        indicator2.setBackgroundColor(Color.parseColor("#E0E2E6"));
        indicator3.setBackgroundColor(Color.parseColor("#E0E2E6"));
        indicator4.setBackgroundColor(Color.parseColor("#E0E2E6"));
        indicator5.setBackgroundColor(Color.parseColor("#E0E2E6"));
        indicator6.setBackgroundColor(Color.parseColor("#E0E2E6"));

        if (codes.size() == 0) {
            indicator1.setBackgroundColor(Color.parseColor("#111111"));
        }
        if (codes.size() == 1) {
            indicator2.setBackgroundColor(Color.parseColor("#111111"));
        }
        if (codes.size() == 2) {
            indicator3.setBackgroundColor(Color.parseColor("#111111"));
        }
        if (codes.size() == 3) {
            indicator4.setBackgroundColor(Color.parseColor("#111111"));
        }
        if (codes.size() == 4) {
            indicator5.setBackgroundColor(Color.parseColor("#111111"));
        }
        if (codes.size() >= 5) {
            indicator6.setBackgroundColor(Color.parseColor("#111111"));
        }
    }

    /**
     * Focuses the hidden input, then asks the input method to show the keyboard 200 ms later
     * through the view's message queue.
     */
    public void showSoftInput ()
    {
        codeInput.setFocusable(true);
        codeInput.requestFocus();
        if (imm != null && codeInput != null) {
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(codeInput, InputMethodManager.SHOW_FORCED);
                }
            }, 200);
        }
    }

    public void setListener(OnPhoneCodeCompleteListener listener) {
        completeListener = listener;
    }

    public interface OnPhoneCodeCompleteListener {//当输入完成后回调接口
        void onComplete(String code);
    }

    /**
     * Joins the entries in order; returns an empty string when none have been entered.
     */
    public String getPhoneCode() {
        StringBuilder code = new StringBuilder();
        for (String codeValue : codes) {
            code.append(codeValue);
        }
        return code.toString();
    }
}
