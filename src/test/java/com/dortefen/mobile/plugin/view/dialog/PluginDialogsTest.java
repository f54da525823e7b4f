package com.dortefen.mobile.plugin.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dortefen.mobile.plugin.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin's loading and simple dialogs, and the progress-wheel loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingDialogShowsItsMessageAndCloseOnlyWhenCancelable() {
        final boolean[] closed = {false};
        LoadingDialog dialog = new LoadingDialog.Builder(activity).setMessage("上传中")
                .setCancelable(true)
                .setOnCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closed[0] = true;
                    }
                }).create();
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("上传中", ((TextView) dialog.findViewById(R.id.plugin_dialog_loading_message)).getText().toString());
        dialog.findViewById(R.id.plugin_dialog_loading_cancel).performClick();
        assertTrue(closed[0]);

        LoadingDialog fixed = new LoadingDialog.Builder(activity).setMessage("请稍候").create();
        fixed.show();
        assertEquals(View.GONE, fixed.findViewById(R.id.plugin_dialog_loading_cancel).getVisibility());
    }

    @Test
    public void simpleDialogButtonReachesItsListenerWithTagAndData() {
        final List<String> calls = new ArrayList<>();
        SimpleDialog dialog = new SimpleDialog.Builder(activity).setTitle("提示").setMessage("确定退出？")
                .setPositiveButton("退出").setTag("exit").setData(7)
                .setOnClickListener(new SimpleDialog.OnSimpleDialogListener() {
                    @Override
                    public void onPositiveButton(String tag, Object data) {
                        calls.add("positive " + tag + " " + data);
                    }

                    @Override
                    public void onNegativeButton(String tag, Object data) {
                        calls.add("negative");
                    }
                }).create();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.plugin_dialog_simple_n).getVisibility());

        dialog.findViewById(R.id.plugin_dialog_simple_p).performClick();
        assertEquals("[positive exit 7]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wheelLoadingDialogShowsItsNotice() {
        com.dortefen.mobile.loadingdialog.LoadingDialog dialog =
                new com.dortefen.mobile.loadingdialog.LoadingDialog.Builder(activity).setNotice("加载中").show();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.dialog_notice)).getText().toString());
    }
}
