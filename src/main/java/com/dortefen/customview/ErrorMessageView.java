/*
 * Overlays a content area with one of three status panels: loading, empty data, and timeout with a
 * reload button. All three are inflated from one layout into this FrameLayout. Each show method
 * makes one panel visible and hides the other two, and hideErrorLayout hides all three. Pressing
 * reload switches to the loading panel before notifying the listener. The caller then only has to
 * call showNoDataLayout, showReloadLayout or hideErrorLayout when its reload finishes.
 */
package com.dortefen.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.mobile.plugin.widget.R;

public class ErrorMessageView extends FrameLayout implements View.OnClickListener {

	private Context context;
	private LinearLayout errorLayout;
	private RelativeLayout lodingLayout, noDataLayout;
	private Button reloadBtn;

	private onReloadListener reloadListener;

	public ErrorMessageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ErrorMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ErrorMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflating with this view as root and attach set to true puts the panels directly inside
		// it, so the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.wuba_error_message_layout,
				this, true);
		lodingLayout = (RelativeLayout) findViewById(R.id.base_loding_layout);
		noDataLayout = (RelativeLayout) findViewById(R.id.base_empty_data_layout);
		errorLayout = (LinearLayout) findViewById(R.id.base_timeout_layout);
		reloadBtn = (Button) findViewById(R.id.reload_btn);
		reloadBtn.setOnClickListener(this);
	}

    @Override
	public void onClick(View v) {
		if (v.getId() == R.id.reload_btn) {
            reloadData();
		}
	}

	public void setEmptyTitle(int resId) {
		ImageView emptyTitle = (ImageView) noDataLayout.findViewById(R.id.empty_data_title);
		emptyTitle.setBackgroundResource(resId);
	}

	/**
	 * setBackground needs API 16; the annotation only silences the lint warning for older targets.
	 */
	@SuppressLint("NewApi")
    public void setEmptyBackground(int resId) {
		noDataLayout.setBackground(context.getResources().getDrawable(resId));
	}

	public void showLodingLayout() {
		noDataLayout.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		lodingLayout.setVisibility(VISIBLE);
	}

	public void showNoDataLayout() {
		noDataLayout.setVisibility(VISIBLE);
		errorLayout.setVisibility(GONE);
		lodingLayout.setVisibility(GONE);
	}

	public void showReloadLayout() {
		noDataLayout.setVisibility(GONE);
		errorLayout.setVisibility(VISIBLE);
		lodingLayout.setVisibility(GONE);
	}

	public void hideErrorLayout() {
		noDataLayout.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		lodingLayout.setVisibility(GONE);
	}

	/**
	 * The loading panel is shown even when no listener is set, and then it stays up until a caller
	 * changes the state.
	 */
	private void reloadData() {
		showLodingLayout();
		if (reloadListener != null) {
			reloadListener.onReload();
		}
	}

	public interface onReloadListener {
		void onReload();
	}

	public void setReloadListener(onReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}

}
