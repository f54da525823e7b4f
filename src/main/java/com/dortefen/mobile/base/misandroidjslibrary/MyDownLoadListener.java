/*
 * Asks the user, in a dialog, before opening a WebView download URL in an outside app. When the
 * user agrees, an ACTION_VIEW intent for the URL is sent from the stored activity. The activity is
 * held only weakly, and once it is gone a download request is dropped without showing anything.
 */
package com.dortefen.mobile.base.misandroidjslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import java.lang.ref.WeakReference;

public class MyDownLoadListener implements DownloadListener {

    /**
     * Weak so that a listener registered on a WebView does not keep a destroyed Activity from
     * being garbage collected.
     */
    private WeakReference<Activity> activityReference;

    public MyDownLoadListener(Activity activity) {
        activityReference = new WeakReference<Activity>(activity);
    }

    @Override
    public void onDownloadStart(final String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // Once the activity has been collected there is no window to attach a dialog to, so the
        // download request is ignored.
        if (activityReference.get() == null) {
            return;
        }
        // A strong local reference that keeps the activity reachable while the dialog is built; it
        // is final so the click listener below can use it.
        final Activity activity = activityReference.get();

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("跳转提示");
        dialog.setMessage("请求用浏览器打开")
                .setCancelable(true)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL goes into the intent unchanged; ACTION_VIEW lets the system
                        // choose which installed app opens it.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // startActivity throws ActivityNotFoundException when no app resolves
                            // the intent; the catch below makes that a no-op.
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app handles this link; nothing is opened.
                        }
                    }
                })
                .setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                    // Refusing only closes the dialog; because of setCancelable(true), back or an
                    // outside tap also dismisses it without opening anything.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

}
