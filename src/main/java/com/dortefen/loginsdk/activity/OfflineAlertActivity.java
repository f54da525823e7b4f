/*
 * Shows a dialog with the text from the offline_msg extra. When confirm_to_login is true, the
 * positive button launches the login flow with operate 1. Otherwise that button and its divider
 * are hidden. The dismiss listener finishes the activity, so any close (button press, outside
 * touch or other dismissal) also ends the activity hosting the dialog.
 */
package com.dortefen.loginsdk.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;

public class OfflineAlertActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give a null message and login set to false, which hides the positive
        // button.
        final String message = getIntent().getStringExtra("offline_msg");
        final boolean login = getIntent().getBooleanExtra("confirm_to_login", false);

        LayoutInflater inflater = LayoutInflater.from(OfflineAlertActivity.this);

        final View view = inflater.inflate(R.layout.loginsdk_request_dialog, null);

        final Dialog dialog = new Dialog(OfflineAlertActivity.this, R.style.LoginSDK_RequestDialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(view);

        // The title view is hidden, so the message is the only text shown.
        view.findViewById(R.id.title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.message)).setText(message);

        if (login) {
            view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts login before dismissing the dialog, so the launch uses the button's
                    // still-attached context.
                    LoginClient.launch(v.getContext(), new Request.Builder().setOperate(1).create());
                    dialog.dismiss();
                    OfflineAlertActivity.this.finish();
                }
            });
        } else {
            view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_btn_divider).setVisibility(View.GONE);
        }
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OfflineAlertActivity.this.finish();
            }
        });
        // Runs on every dismissal, including button presses and outside touches. This is what
        // finishes the activity when the dialog closes without a button press.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    OfflineAlertActivity.this.finish();
                }
            }
        });
        // An outside touch cancels the dialog, which dismisses it and reaches the listener above.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
