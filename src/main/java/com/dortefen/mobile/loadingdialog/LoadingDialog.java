/*
 * Provides a loading dialog with a progress wheel and notice text, built through the nested
 * Builder. The Builder inflates the content layout once in its constructor, and its setters change
 * those views directly, so they can be called in any order before create. create wraps that view
 * in a dialog styled with LoadingDialog that touches outside never dismiss. show creates the
 * dialog and shows it in one step.
 */
package com.dortefen.mobile.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.dortefen.mobile.plugin.widget.R;

/**
 * 业务实现的loading效果
 * <p>
 * shows a progress wheel and a message
 */

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * create uses this constructor, passing the LoadingDialog style.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext;
        private View mContentView;
        private boolean mCancelable = true;

        /**
         * Either view is null if the layout lacks that id; each setter checks for null and then
         * does nothing.
         */
        private final TextView noticeView;
        private final ProgressWheel progressWheel;

        public Builder(Context context) {
            mContext = context;
            // Inflated without a parent, so the layout's root layout params are ignored until
            // setContentView attaches it.
            mContentView = LayoutInflater.from(context).inflate(R.layout.view_loadingview_dialog_loading, null);
            noticeView = mContentView.findViewById(R.id.dialog_notice);
            progressWheel = mContentView.findViewById(R.id.dialog_progress_wheel);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Takes a string resource id; the String overload below sets literal text.
         */
        public Builder setNotice(@StringRes int noticeStringId) {
            if (noticeView != null) {
                noticeView.setText(noticeStringId);
            }
            return this;
        }

        public Builder setNotice(@NonNull String message) {
            if (noticeView != null) {
                noticeView.setText(message);
            }
            return this;
        }

        public Builder setNoticeColor(@ColorInt int color) {
            if (noticeView != null) {
                noticeView.setTextColor(color);
            }
            return this;
        }

        public Builder setProgressColor(@ColorInt int color) {
            if (progressWheel != null) {
                progressWheel.setBarColor(color);
            }
            return this;
        }

        /**
         * The cancelable flag is applied only here, so calling setCancelable after create doesn't
         * change the returned dialog.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext, R.style.LoadingDialog);
            dialog.setContentView(mContentView);
            dialog.setCancelable(mCancelable);
            // Touching outside never dismisses it, even when cancelable is true; only back can.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it when loading ends.
         */
        public LoadingDialog show() {
            LoadingDialog loadingDialog = create();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            return loadingDialog;
        }
    }
}
