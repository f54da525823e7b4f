/*
 * Shows a modal prompt with a message, a confirm button and a cancel button, built through the
 * nested Builder. The Builder inflates the layout and wires both buttons in its constructor.
 * Setters then change the text, the button visibility and the cancelable flag, and create() builds
 * the window from them. Confirm only calls the positive listener and leaves the dialog open.
 * Cancel dismisses the dialog and then calls the close listener. setCancelable must be called
 * before create(), which reads the flag once.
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

import com.dortefen.android.college.R;
import com.dortefen.mobile.base.common.utils.ScreenUtils;

public class UpgradeDialog extends Dialog {

	public UpgradeDialog(Context context) {
		super(context);
	}

	public UpgradeDialog(Context context, int theme) {
		super(context, theme);
	}

	protected UpgradeDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
	}

	public interface OnPositiveListener {
		void onConfirm();
	}

	public interface OnCloseListener{
		void onClose();
	}

	public static class Builder implements View.OnClickListener {

		private Context mContext;
		private View mContentView;
		private UpgradeDialog dialog;

		private TextView confirmButton;
		private TextView cancelButton;
		private TextView contentText;
		private View bottomDivider;

		private OnPositiveListener positiveListener;
		private OnCloseListener closeListener;

		private boolean mCancelable;
		private boolean singleMode;

		public Builder(Context context) {
			this.mContext = context;
			mContentView = LayoutInflater.from(this.mContext).inflate(
					R.layout.dialog_upgrade, null);
			mContentView.setFocusableInTouchMode(true);
			mContentView.setFocusable(true);
			cancelButton = (TextView) mContentView.findViewById(R.id.cancel);
			contentText = (TextView) mContentView.findViewById(R.id.content);
			confirmButton = (TextView) mContentView.findViewById(R.id.confirm);
			bottomDivider = mContentView.findViewById(R.id.bottom_divider);
			cancelButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
		}

		public UpgradeDialog create() {
			dialog = new UpgradeDialog(mContext, R.style.CustomDialog);
			Window window = dialog.getWindow();
			// The title feature has to be requested before setContentView adds content, or the
			// framework throws.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(mContentView);
			// Back-key cancelling follows setCancelable. No dismiss listener is attached, so this
			// kind of cancel does not reach the close listener, which only the cancel button
			// triggers.
			dialog.setCancelable(mCancelable);
			dialog.setCanceledOnTouchOutside(false);

			WindowManager.LayoutParams lp = window.getAttributes();
			// Three quarters of the screen width, truncated: a 720 px wide screen gives 540 px.
			lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.75);
			window.setAttributes(lp);

			return dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm: {
				// The dialog is not dismissed here, so the prompt stays up after confirm unless
				// the listener closes it.
				if (positiveListener != null) {
					positiveListener.onConfirm();
				}
			}
			break;
			case R.id.cancel: {
				dialog.dismiss();
				if(closeListener != null){
					closeListener.onClose();
				}
			}
			break;

			default:
				break;
			}
		}

		public Builder setMessage(CharSequence message) {
			if (contentText != null) {
				contentText.setText(message);
			}
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.mCancelable = cancelable;
			return this;
		}

		/**
		 * Passing true does not restore a button hidden earlier; it only leaves visibility as it
		 * is.
		 */
		public Builder setCanClose(boolean canClose){
			if(!canClose && this.cancelButton != null){
				this.cancelButton.setVisibility(View.GONE);
			}
			return this;
		}

		/**
		 * Single mode hides the cancel button and the bottom divider, leaving confirm as the only
		 * action. Passing false changes nothing that is already hidden.
		 */
		public Builder setSingleMode(boolean isSingle) {
			this.singleMode = isSingle;
			if (singleMode) {
				bottomDivider.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			}
			return this;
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
