/*
 * Builds a two-button dialog from the plugin_dialog_simple layout and reports which button was
 * pressed. The Builder inflates the layout in its constructor and registers itself as the click
 * handler for both buttons. Title and message setters write to the views at once, but button
 * labels are only stored; create() applies them or hides a button that has no label. create() also
 * keeps the dialog so that onClick can pass the configured tag and data to the listener and then
 * dismiss it.
 */
package com.dortefen.mobile.plugin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.mobile.plugin.widget.R;

public class SimpleDialog extends Dialog{
    /**
     * The fully qualified class name, passed to the listener callbacks as the default tag when
     * setTag is never called.
     */
    public static final String TAG = SimpleDialog.class.getName();

    public SimpleDialog(Context context) {
        super(context);
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SimpleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder implements View.OnClickListener {
        private Context mContext;
        private String positive;
        private String negative;
        /**
         * Zero means no resource label was given. A non-empty label set through the String
         * overload takes precedence over either id.
         */
        private int pResId = 0;
        private int nResId = 0;

        private View view;
        private TextView mTitle;
        private TextView mMessage;
        private Button mPositive;
        private Button mNegative;
        private View mLine;

        private boolean mCancelable;

        private OnSimpleDialogListener mListener;

        /**
         * Stays null until create() runs, so a click handled before that still calls the listener
         * but dismisses nothing.
         */
        private SimpleDialog mDialog;

        private String mTag = TAG;
        private Object mObj;

        public Builder(Context context) {
            mContext = context;
            view = LayoutInflater.from(mContext).inflate(R.layout.plugin_dialog_simple, null);
            mTitle = view.findViewById(R.id.plugin_dialog_simple_title);
            mMessage = view.findViewById(R.id.plugin_dialog_simple_message);
            mPositive = view.findViewById(R.id.plugin_dialog_simple_p);
            mNegative = view.findViewById(R.id.plugin_dialog_simple_n);
            mLine = view.findViewById(R.id.plugin_dialog_simple_line);
            mPositive.setOnClickListener(this);
            mNegative.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Buttons are told apart by view id, and the listener runs before the dialog is
            // dismissed.
            if (id == R.id.plugin_dialog_simple_p) {
                if (mListener != null) {
                    mListener.onPositiveButton(mTag, mObj);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }

            } else if (id == R.id.plugin_dialog_simple_n) {
                if (mListener != null) {
                    mListener.onNegativeButton(mTag, mObj);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }

            }
        }

        public Builder setTitle(String title) {
            mTitle.setText(title);
            return this;
        }

        public Builder setTitle(int resId) {
            mTitle.setText(resId);
            return this;
        }

        public Builder setMessage(String msg) {
            mMessage.setText(msg);
            return this;
        }

        public Builder setMessage(int resId) {
            mMessage.setText(resId);
            return this;
        }

        public Builder setPositiveButton(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setPositiveButton(int resId) {
            pResId = resId;
            return this;
        }

        public Builder setNegativeButton(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder setNegativeButton(int resId){
            nResId = resId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setTag(String tag) {
            this.mTag = tag;
            return this;
        }

        public Builder setData(Object obj) {
            this.mObj = obj;
            return this;
        }

        public Builder setOnClickListener(OnSimpleDialogListener listener) {
            mListener = listener;
            return this;
        }

        public SimpleDialog create() {
            // The one-argument constructor gives the context's default dialog theme, not a style
            // resource.
            mDialog = new SimpleDialog(mContext);
            // For example, setPositiveButton("OK") with pResId 0 shows "OK". With neither a label
            // nor an id set, the positive button is hidden.
            if (!TextUtils.isEmpty(positive)) {
                mPositive.setText(positive);
            } else if (pResId != 0) {
                mPositive.setText(pResId);
            } else {
                // The shared line view is hidden whenever either button is missing. With only a
                // negative label, both the line and the positive button are hidden.
                mLine.setVisibility(View.GONE);
                mPositive.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negative)) {
                mNegative.setText(negative);
            } else if (nResId != 0) {
                mNegative.setText(nResId);
            } else {
                mLine.setVisibility(View.GONE);
                mNegative.setVisibility(View.GONE);
            }

            mDialog.setContentView(view);
            mDialog.setCancelable(mCancelable);
            // A touch outside never closes the dialog. Only back-button cancelling follows
            // mCancelable, which defaults to false.
            mDialog.setCanceledOnTouchOutside(false);

            return mDialog;
        }
    }

    /**
     * Both callbacks receive the builder's tag and data object, so one listener can tell several
     * dialogs apart by tag.
     */
    public interface OnSimpleDialogListener{
        void onPositiveButton(String tag, Object data);
        
        void onNegativeButton(String tag, Object data);
    }
}
