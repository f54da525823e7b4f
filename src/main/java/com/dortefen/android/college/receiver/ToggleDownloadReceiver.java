/*
 * Handles a tap on the download notification. It asks the shared FileDownloadHelper to pause or
 * resume the download, then shows a toast that matches the result code it returns.
 */
package com.dortefen.android.college.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dortefen.android.college.R;
import com.dortefen.android.college.update.FileDownloadHelper;

/**
 * 点击通知触发，暂停或继续下载
 */
public class ToggleDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A result of 1 means the download resumed and 2 means it paused; any other code shows no
        // toast.
        int toggleResult = FileDownloadHelper.getInstance().toggleDownload();
        if(toggleResult == 1){
            //继续下载
            Toast.makeText(context,"继续下载"+ context.getString(R.string.app_name),Toast.LENGTH_SHORT).show();
        }else if(toggleResult == 2){
            //暂停下载
            Toast.makeText(context,"下载已暂停",Toast.LENGTH_SHORT).show();
        }
    }
}
