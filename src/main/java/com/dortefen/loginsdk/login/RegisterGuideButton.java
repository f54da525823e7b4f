/*
 * Swaps a register view inside a layout for a generated text button. The button opens the WeChat
 * register-guide screen with a logo resource, then forwards the click to an optional listener.
 * injectButton finds the target view, removes it and hands its parent and position to
 * createButton. createButton adds the text view at the same index, but only inside a LinearLayout.
 */
package com.dortefen.loginsdk.login;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.abroad.WeiXinRegisterGuideActivity;

/**
 * 注册引导点击按钮
 */
public class RegisterGuideButton implements View.OnClickListener {

    /**
     * Sent to the guide screen as an extra; -1 holds only until the constructor sets it.
     */
    private int logoRes = -1;


    /**
     * @param logoRes logo id
     */
    public RegisterGuideButton(int logoRes) {
        this.logoRes = logoRes;
    }

    private View.OnClickListener clickListener;

    /**
     * @param registerLayout 原始注册布局
     * @param viewId 底部注册按钮id
     * @param clickListener 注册按钮点击效果回调
     */
    public void injectButton(View registerLayout, @IdRes int viewId, View.OnClickListener clickListener) {
        // Returns without change when the layout is not a ViewGroup or the id is not found in it.
        if (registerLayout == null || !(registerLayout instanceof ViewGroup)) {
            return;
        }
        View registerView = registerLayout.findViewById(viewId);
        if (registerView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) registerView.getParent();

        // Keeping the index puts the new button in the same slot the removed view held among its
        // siblings.
        int index = parent.indexOfChild(registerView);
        parent.removeView(registerView);
        TextView registerGuide = createButton(parent, index);
        registerGuide.setOnClickListener(this);
        this.clickListener = clickListener;
    }

    private TextView createButton(ViewGroup parent, int index) {
        TextView textView = new TextView(parent.getContext());
        // Any other parent type throws IllegalStateException, and by then the original view has
        // already been removed from it.
        if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT;
            // Margins are given in dp and converted to pixels; on a screen with density 2.0, 23dp
            // becomes 46px and 37dp becomes 74px.
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, parent.getResources().getDisplayMetrics());
            lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, parent.getResources().getDisplayMetrics());
            textView.setText(R.string.loginsdk_abroad_register);
            textView.setTextColor(0xff333333);
            textView.setTextSize(14f);
            parent.addView(textView, index, lp);
        } else {
            throw new IllegalStateException("Only support LinearLayout");
        }
        return textView;
    }

    @Override
    public void onClick(View v) {
        // The view stays disabled while the activity is launched and the forwarded listener runs,
        // so a repeated tap during that handling is ignored; it is enabled again at the end.
        v.setEnabled(false);

        Intent intent = new Intent(v.getContext(), WeiXinRegisterGuideActivity.class);
        intent.putExtra("com.dortefen:loginsdk:logo_res", logoRes);
        v.getContext().startActivity(intent);

        if (clickListener != null) {
            clickListener.onClick(v);
        }
        v.setEnabled(true);

    }
}
