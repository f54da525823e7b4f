/*
 * Shows a modal dialog with one URL text field and a confirm button, built through the nested
 * Builder. The Builder inflates the layout and wires the button in its constructor. create() then
 * builds a window that neither the back key nor an outside touch can cancel. Pressing confirm
 * hands the typed text to the positive listener and dismisses the dialog. Every dismissal is then
 * reported to the close listener. Both listeners are read only when the event happens, so they can
 * be set before or after create().
 */
package com.dortefen.android.college.update.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dortefen.android.college.R;
import com.dortefen.mobile.base.common.utils.ScreenUtils;

public class H5SettingDialog extends Dialog {

	public H5SettingDialog(Context context) {
		super(context);
	}

	public H5SettingDialog(Context context, int theme) {
		super(context, theme);
	}

	protected H5SettingDialog(Context context, boolean flag,
                           OnCancelListener listener) {
		super(context, flag, listener);
	}

	public interface OnPositiveListener {
		void onConfirm(String url);
	}

	public interface OnCloseListener {
		void onClose();
	}

	/**
	 * The Builder is also the confirm button's click handler, so it keeps the dialog it created in
	 * order to dismiss it from onClick.
	 */
	public static class Builder implements View.OnClickListener {

		private Context mContext;
		private View mContentView;
		private H5SettingDialog dialog;

		private TextView confirmButton;
		private AppCompatEditText urlEditText;
		private View bottomDivider;

		private OnPositiveListener positiveListener;
		private OnCloseListener closeListener;

		private boolean mCancelable;
		private boolean singleMode;

		public Builder(Context context) {
			this.mContext = context;
			mContentView = LayoutInflater.from(this.mContext).inflate(
					R.layout.dialog_h5_setting, null);
			mContentView.setFocusableInTouchMode(true);
			mContentView.setFocusable(true);
			urlEditText = mContentView.findViewById(R.id.et_h5_url);
			confirmButton = mContentView.findViewById(R.id.confirm);
			bottomDivider = mContentView.findViewById(R.id.bottom_divider);
			confirmButton.setOnClickListener(this);
		}

		public H5SettingDialog create() {
			dialog = new H5SettingDialog(mContext, R.style.CustomDialog);
			Window window = dialog.getWindow();
			// The no-title feature must be requested before setContentView adds content, or the
			// framework throws, so this order has to stay.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(mContentView);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			// This runs on every dismissal, so after a confirm the close listener fires too, right
			// after onConfirm.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(closeListener != null){
						closeListener.onClose();
					}
				}
			});

			WindowManager.LayoutParams lp = window.getAttributes();
			// Width is three quarters of the screen width, truncated: a 1080 px wide screen gives
			// 810 px.
			lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.75);
			window.setAttributes(lp);

			return dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm: {
				// With no positive listener the click does nothing and the dialog stays open.
				if (positiveListener != null) {
					positiveListener.onConfirm(urlEditText.getText().toString());
					dialog.dismiss();
				}
			}
			break;
			default:
				break;
			}
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnPositiveListener listener) {
			if (positiveButtonText != null) {
				confirmButton.setText(positiveButtonText);
			}
			this.positiveListener = listener;
			return this;
		}

		public Builder setCancelListener(OnCloseListener listener){
			this.closeListener = listener;
			return this;
		}
	}

}
