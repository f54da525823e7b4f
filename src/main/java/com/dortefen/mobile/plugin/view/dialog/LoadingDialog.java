/*
 * Builds a modal dialog from the plugin_dialog_loading layout that a touch outside never closes.
 * The Builder inflates the layout once in its constructor, so setMessage and setOnCloseListener
 * write straight into the inflated views. create() then wraps that same view in a LoadingDialog
 * styled with PluginDialogBase and applies the cancelable setting.
 */
package com.dortefen.mobile.plugin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortefen.mobile.plugin.widget.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context mContext;
        /**
         * Defaults to false, so unless setCancelable(true) is called, create() hides the close
         * button and the line view, and the back button does not cancel the dialog.
         */
        private boolean mCancelable = false;
        private View mContentView;

        private TextView mMessage;
        private View mLine;
        private ImageButton mCloseBtn;

        public Builder(Context context) {
            mContext = context;
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.plugin_dialog_loading, null);
            mMessage = mContentView.findViewById(R.id.plugin_dialog_loading_message);
            mCloseBtn = mContentView.findViewById(R.id.plugin_dialog_loading_cancel);
            mLine = mContentView.findViewById(R.id.plugin_dialog_loading_line);
        }

        public Builder setMessage(String msg) {
            mMessage.setText(msg);
            return this;
        }

        /**
         * This only attaches the listener to the close button and nothing here dismisses the
         * dialog, so the listener has to do that itself.
         */
        public Builder setOnCloseListener(View.OnClickListener listener) {
            mCloseBtn.setOnClickListener(listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext, R.style.PluginDialogBase);
            dialog.setContentView(mContentView);
            if (!mCancelable) {
                mCloseBtn.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
    }
}
