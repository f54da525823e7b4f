/*
 * Wraps a TransitionDialog that slides in from the bottom and offers camera, album and cancel,
 * each reported to the listener as an ItemType. show builds the dialog on first use and reuses it
 * afterwards. It wires the three buttons to onClick and the background to an animated dismiss.
 * This class is also the dialog's TransitionCallback, so the back key closes it with the exit
 * animation.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.views.base.TransitionDialog;

public class TakeAndSelectPicDialog implements View.OnClickListener, TransitionDialog.TransitionCallback {
    private TransitionDialog dialog;
    private Context mContext;

    public enum ItemType {
        Camera, Album, Cancel
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ItemType item);
    }

    private OnItemSelectedListener itemListener;

    public TakeAndSelectPicDialog(Context context, OnItemSelectedListener listener) {
        mContext = context;
        this.itemListener = listener;
    }

    public boolean isOpen() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 打开
     */
    public void show() {
        // Built only once; later calls reshow the same dialog with the same listeners.
        if (dialog == null) {
            dialog = new TransitionDialog(mContext, R.style.LoginSDK_Theme_Dialog_Generic);

            Animation enter = AnimationUtils.loadAnimation(mContext, R.anim.loginsdk_slide_in_bottom);
            Animation exit = AnimationUtils.loadAnimation(mContext, R.anim.loginsdk_slide_out_bottom);
            dialog.setAnimations(enter, exit);
            dialog.setCallback(this);
            dialog.setContentView(R.layout.loginsdk_publish_select_main_view);
            dialog.findViewById(R.id.TransitionDialogBackground).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissWithAnimation();
                }
            });
            dialog.findViewById(R.id.publish_take_pictrue).setOnClickListener(this);
            dialog.findViewById(R.id.publish_select_pictrue).setOnClickListener(this);
            dialog.findViewById(R.id.publish_cancel).setOnClickListener(this);
            //拦截内容区域的点击，不触发背景的关闭
            dialog.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                    //不做任何事情
                }
            });
        }
        dialog.show();
    }

    /**
     * 关闭
     */
    public void dismissDirectly() {
        // Requires show to have run first, since dialog is null until then; closes without the
        // exit animation.
        dialog.dismiss();
    }

    @Override
    public boolean handleBackPressed() {
        return onBack();
    }

    private boolean onBack() {
        dialog.dismissWithAnimation();
        // Returning true tells the dialog the back press was handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_take_pictrue) {// 拍照
            // The camera choice leaves the dialog open, while album and cancel also close it with
            // the animation.
            itemListener.onItemSelected(ItemType.Camera);
        } else if (v.getId() == R.id.publish_select_pictrue) {// 从相册选取
            itemListener.onItemSelected(ItemType.Album);
            dialog.dismissWithAnimation();
        } else if (v.getId() == R.id.publish_cancel) {// 取消
            itemListener.onItemSelected(ItemType.Cancel);
            dialog.dismissWithAnimation();
        }
    }

    @Override
    public void onEnterAnimationEnd() {

    }
}
