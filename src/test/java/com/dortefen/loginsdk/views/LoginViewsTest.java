package com.dortefen.loginsdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.views.base.RequestDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.widget.VerifyInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The login SDK's dialogs and widgets, through their own public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void requestDialogButtonReachesItsListenerAfterTheEnterAnimation() {
        RequestDialog dialog = new RequestDialog.Builder(activity).setTitleText("提示").setMessage("解绑该账号？")
                .setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        calls.add("button " + which);
                    }
                }).create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("解绑该账号？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(Arrays.asList("button " + DialogInterface.BUTTON_POSITIVE), calls);
    }

    @Test
    public void requestDialogFromAContextAloneShows() {
        RequestDialog dialog = new RequestDialog(activity);
        dialog.setContentView(R.layout.loginsdk_request_dialog_no_title);
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void listHeightIsCappedAtTheMaxHeightInPixels() {
        List<String> rows = Collections.nCopies(20, "row");
        RequestDialog dialog = new RequestDialog.Builder(activity)
                .setAdapterWithHeight(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows), 100, null)
                .create();
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        assertEquals((int) activity.getResources().getDimension(R.dimen.wb_dialog_listview_max_height),
                list.getLayoutParams().height);
    }

    @Test
    public void loadingDialogShowsTheLoadingText() {
        RequestLoadingDialog dialog = new RequestLoadingDialog(activity);
        dialog.stateToLoading("正在登录");
        assertTrue(dialog.isShowing());
        TextView text = (TextView) dialog.findViewById(R.id.loading_text);
        assertEquals("正在登录", text.getText().toString());
        assertTrue(text.isShown());
    }

    @Test
    public void imageCodeDialogCleansTheInputAndReportsItsButtons() {
        final AuthenticationDialog dialog = new AuthenticationDialog(activity);
        dialog.setTag("login");
        dialog.setListener(new AuthenticationDialog.OnAuthClickListener() {
            @Override
            public void onPositive(Object tag) {
                calls.add("positive " + tag + " " + dialog.getPhone());
            }

            @Override
            public void onNegative(Object tag) {
                calls.add("negative " + tag);
            }

            @Override
            public void onAffirmClick(Object tag) {
                calls.add("image " + tag);
            }

            @Override
            public void onVerifiedUnableClick(Object tag) {
                calls.add("unable " + tag);
            }
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.affirm_retrieve_phone)).setText("a b-12");
        dialog.findViewById(R.id.get_affirm_view).performClick();
        dialog.findViewById(R.id.verified_img_unable).performClick();
        dialog.findViewById(R.id.positiveButton).performClick();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(Arrays.asList("image login", "unable login", "positive login ab12", "negative login"), calls);
    }

    @Test
    public void pictureSheetReportsTheChosenItem() {
        TakeAndSelectPicDialog sheet = new TakeAndSelectPicDialog(activity, new TakeAndSelectPicDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TakeAndSelectPicDialog.ItemType item) {
                calls.add(item.name());
            }
        });
        sheet.show();
        assertTrue(sheet.isOpen());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.publish_take_pictrue).performClick();
        dialog.findViewById(R.id.publish_select_pictrue).performClick();
        assertEquals(Arrays.asList("Camera", "Album"), calls);
    }

    @Test
    public void accountListShowsThreeAccountsAndReportsSelectAndRemove() {
        AccountListAdapter adapter = new AccountListAdapter(activity, new AccountListAdapter.OnAccountActionListener() {
            @Override
            public void onAccountSelected(int position, String account) {
                calls.add("select " + position + " " + account);
            }

            @Override
            public void onAccountRemoved(int position) {
                calls.add("remove " + position);
            }
        });
        adapter.setAccounts(new ArrayList<>(Arrays.asList("13800000001", "13800000002", "13800000003", "13800000004")));
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(1, null, (ViewGroup) null);
        row.findViewById(R.id.user_account).performClick();
        row.findViewById(R.id.user_close).performClick();
        assertEquals(Arrays.asList("select 1 13800000002", "remove 1"), calls);
    }

    @Test
    public void codeBoxesCollectTheTypedCode() {
        VerifyInputView code = new VerifyInputView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.box_count, "4").build());
        activity.setContentView(code);
        code.setOnInputChangedListener(new VerifyInputView.InputChangedListener() {
            @Override
            public void onInputChanged(String s) {
                calls.add(s);
            }
        });
        assertEquals(4, code.getChildCount());
        for (int i = 0; i < 4; i++) {
            ((EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        assertEquals("1234", code.getTextString());
        assertEquals(Arrays.asList("1", "12", "123", "1234"), calls);
    }
}
